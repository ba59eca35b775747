/*
 * Base frame for one questionnaire question view. Subclasses store the shown QuestionVo in
 * mQuestionVo and build an AnswerBean from their inputs. Because mQuestionVo is lateinit, calling
 * getAnswerData before it is assigned throws.
 */
package com.drasavia.health.control.activity.aiaf.question

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.QuestionVo

abstract class AiQuestionFather @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var mQuestionVo: QuestionVo

    abstract fun getAnswerData(): AnswerBean?

}
