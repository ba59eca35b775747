/*
 * Turns a questionnaire map into display rows and single answer strings. The map holds a
 * "questions" list, giving a title per key, and an "answers" list, giving a value per key; both
 * are lists of maps. resolve and resolveDiseaseList take the keys in the caller's order, look up
 * the first title and the first value for each, and keep a ResolveBean only when a value was
 * found. resolvePic and resolveOneQuestionKey read one answer by key. Absent lists act as empty.
 */
package com.drasavia.health.control.utils.help

import android.text.TextUtils

object GetLayoutDataHelp {
    fun resolve(questionKeyList: List<String>, data: Map<String, Any>): MutableList<ResolveBean> {
        val questions = data.get("questions") as List<Any>?
        val answers = data.get("answers") as List<Any>?
        val datas = mutableListOf<ResolveBean>()
        // Output order follows questionKeyList. A key that no question matches keeps an empty
        // title but can still produce a row.
        questionKeyList.forEach { question ->
            var value = ""
            var title = ""
            for (item in questions.orEmpty()) {
                val map: Map<String, Any?> = item as Map<String, Any?>
                // Without a safe call, an entry that has no questionKey turns into the text "null"
                // and is compared as that string.
                if (map.get("questionKey").toString() == question) {
                    map.get("title")?.let {
                        title = it.toString()
                    }
                    // Only the first matching entry counts, even when its title is null.
                    break
                }
            }
            for (item in answers.orEmpty()) {
                val map: Map<String, Any?> = item as Map<String, Any?>
                if (map.get("questionKey")?.toString() == question) {
                    map.get("questionValue")?.let {
                        value = it.toString()
                    }
                    break
                }
            }
            // Unanswered or blank answers are dropped, so the result can be shorter than
            // questionKeyList.
            if (!TextUtils.isEmpty(value)) {
                datas.add(ResolveBean(title, value, question))
            }
        }

        return datas
    }

    fun resolvePic(data: Map<String, Any>): List<String> {
        val answers = data.get("answers") as List<Any>?
        for (item in answers.orEmpty()) {
            val map: Map<String, Any?> = item as Map<String, Any?>
            if (map.get("questionKey")?.toString() == "pictures") {
                map.get("questionValue")?.let {
                    // For example, a value of "a.jpg,b.jpg" gives [a.jpg, b.jpg]. An empty value
                    // gives a list holding one empty string.
                    return it.toString().split(",")
                }
                // A "pictures" entry whose value is null ends the search and returns an empty
                // list.
                break
            }
        }
        return emptyList()
    }

    fun resolveOneQuestionKey(questionKey: String, data: Map<String, Any>): String {
        val answers = data.get("answers") as List<Any>?
        for (item in answers.orEmpty()) {
            val map: Map<String, Any?> = item as Map<String, Any?>
            if (map.get("questionKey")?.toString() == questionKey) {
                map.get("questionValue")?.let {
                    return it.toString()
                }
                break
            }
        }
        // An empty string means no answer, or a null value, for that key.
        return ""
    }

    fun resolveDiseaseList(diseasePidList: List<Double>, data: Map<String, Any>): MutableList<ResolveBean> {
        val questions = data.get("questions") as List<Any>?
        val diseaseCodeAndKeyVoList = data.get("diseaseCodeAndKeyVoList") as List<Any>?
        val datas = mutableListOf<ResolveBean>()
        diseasePidList.forEach { question ->
            var value = ""
            var title = ""
            for (item in questions.orEmpty()) {
                val map: Map<String, Any?> = item as Map<String, Any?>
                // Every question here must carry a non-null Double pid, or the cast throws and the
                // whole call fails. The same holds for diseaseKey below.
                if ((map.get("pid") as Double) == question) {
                    map.get("title")?.let {
                        title = it.toString()
                    }
                    break
                }
            }
            for (item in diseaseCodeAndKeyVoList.orEmpty()) {
                val map: Map<String, Any?> = item as Map<String, Any?>
                if ((map.get("diseaseKey") as Double) == question) {
                    map.get("diseaseName")?.let {
                        value = it.toString()
                    }
                    break
                }
            }
            if (!TextUtils.isEmpty(value)) {
                // The key is the Double's text, so 12.0 is stored as "12.0".
                datas.add(ResolveBean(title, value, question.toString()))
            }
        }

        return datas
    }

}
