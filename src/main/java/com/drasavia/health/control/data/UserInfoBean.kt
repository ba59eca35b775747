package com.drasavia.health.control.data

/**
 * Every property has a default, so UserInfoBean() builds a placeholder user with no nulls. Long
 * ids start at -1, doctorVo is a fresh DoctorVo, and endTime starts as a single space, so
 * isEmpty() is false but isBlank() is true.
 */
data class UserInfoBean(
    var token: String = "",
    var address: String = "",
    var birthday: String = "",
    var city: String = "",//市
    var createTime: String = "",//创建时间
    var regdateTime: String = "",//注册时间
    var createUserPid: Long = -1,
    var doctorVo: DoctorVo = DoctorVo(),
    var email: String = "",//电子邮件
    var enable: Int = 1, //可用性
    var faceUserId: String = "", //ai人脸
    var id: String = "", ///主键
    var phone: String = "", //手机号
    var photoUrl: String = "",//头像
    var pid: Long = -1,
    var baseInfoPid: Long = -1,
    var province: String = "",//省
    var remarks: String = "",//备用
    var role: Int = 0,//角色
    var sex: Int = 0,//性别
    var source: String = "",//来源
    var updateTime: String = "",//更新时间,修改时间：
    var updateUserPid: Long = -1,
    var userName: String = "",//姓名
    var version: Int = 0,
    var healthFirst: Int = 0,
    var expire: Int = 0,//是否体验卡
    var endTime: String = " ",//体验卡时间
    var wxOpenId: String = "",//微信Id
    var height:Double = 0.0,//身高
    var heartRhythmFlag: Boolean = false,//心律失常报警
    var bmiFlag: Boolean = false,//BMI偏高报警
    var bloodPressureFlag: Boolean = false,//血压异常报警
    var bloodGlucoseFlag: Boolean = false,//血糖异常报警
    var bloodFatFlag: Boolean = false,//血脂异常报警
    var sleepFlag: Boolean = false,//睡眠异常报警
)
