package com.drasavia.health.control.data

/**
 * Most attributes are Int codes with no meaning defined here. Beauty, leftEye and rightEye are
 * Doubles.
 */
data class FaceDetectionBean (
    /**
     * 年龄
     */
    val age: Int,
    /**
     * 颜值
     */
    val beauty: Double,
    /**
     * 情绪
     */
    val emotion: Int,
    /**
     * 表情
     */
    val expression: Int,
    /**
     * 脸型
     */
    val faceShape: Int,
    /**
     * 脸相
     */
    val faceType: Int,
    /**
     * 眼镜
     */
    val glasses: Int,
    /**
     * 左眼
     */
    val leftEye: Double,
    /**
     * 人种
     */
    val race: Int,
    /**
     * 右眼
     */
    val rightEye: Double,
    /**
     * 性别
     */
    val sex: Int
)
