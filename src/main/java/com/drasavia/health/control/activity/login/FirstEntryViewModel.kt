/*
 * Holds sex, birthday, height and weight for the entry form. Setters write private MutableLiveData
 * values and expose them through Transformations.map. getQuestionAnswerList reads the mapped
 * values back as a fixed four-item list. Those mapped values refresh only while they are observed,
 * so unobserved fields fall back to placeholders.
 */
package com.drasavia.health.control.activity.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.drasavia.health.control.data.QuestionAnswerBean

class FirstEntryViewModel: ViewModel() {

    private var mSex = MutableLiveData<Int>()
    val sex = Transformations.map(mSex) { QuestionAnswerBean("",1,it) }

    fun setSex(sex: Int) {
        mSex.value = sex
    }

    fun currentSex(): QuestionAnswerBean {
        // It returns a placeholder bean with -1 in both number fields when sex was never set or
        // its mapped value is not observed.
        return sex.value?: QuestionAnswerBean("",-1,-1)
    }

    private var mBirthDay = MutableLiveData<String>()
    val birthDay = Transformations.map(mBirthDay) { it }

    fun setBirthDay(birthDay: String) {
        mBirthDay.value = birthDay
    }

    private var mHeight = MutableLiveData<String>()
    val height = Transformations.map(mHeight) { it }

    fun setHeight(height: String) {
        mHeight.value = height
    }

    private var mWeight = MutableLiveData<String>()
    val weight = Transformations.map(mWeight) { it }

    fun setWeight(weight: String) {
        mWeight.value = weight
    }
    fun getQuestionAnswerList(): List<QuestionAnswerBean> {

       // Items come in the order sex, birthday, height, weight, with second arguments 1, 2, 4, 3.
       // A missing string becomes empty.
       return listOf(currentSex(),QuestionAnswerBean(birthDay.value?: "",2,-1),
            QuestionAnswerBean(height.value?: "",4,-1),
            QuestionAnswerBean(weight.value?: "",3,-1))
    }
}
