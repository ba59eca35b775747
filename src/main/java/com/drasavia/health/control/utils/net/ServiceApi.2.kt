package com.drasavia.health.control.utils.net

//正式--------------------------------------------
const val BASE_URL = "https://api.backend.example/health/"

/**
 * Second root on the same host, differing from BASE_URL only in its last segment (platform instead
 * of health); nothing in this file ties a path to a root, so the same path string appended to each
 * root yields two different URLs, e.g. userInfo/login becomes .../health/userInfo/login or
 * .../platform/userInfo/login.
 */
const val BASE_URL_MAFA = "https://api.backend.example/platform/"

//开发--------------------------------------------
const val BASE_URL_DEV = BASE_URL

//开发ma
const val BASE_URL_DEV_MAFA = BASE_URL_MAFA

//-登录----------
//绑定或解绑公众号、小程序Unionid
const val APIbindOrUnBindWx = "userInfo/bindOrUnBindWx"

//正常登录
const val APIlogin = "userInfo/login"

//注册账号
const val APIuserRegister = "userInfo/userRegister"

//重置密码
const val APIresetPwd = "userInfo/resetPwd"

//绑定手机号
const val APIbindPhone = "userInfo/bindPhone"

//获取微信相关信息
const val APIgetWxInfo = "userInfo/getWxInfo"

//发送短信验证码
const val APIsendVerifyCode = "userInfo/sendVerifyCode"

//验证码是否正确，正确则返回true
const val APIverifyCodeVerify = "userInfo/verifyCodeVerify"

//login获取基础信息
const val APIgetUserInfo = "userInfo/getUserInfo"

//ylLogin修改基础信息
const val APIupdateUserInfo = "userInfo/updateUserInfo"

//login
const val APIupdateCardOrder = "cardOrder/updateCardOrder" //首页的排序

//特定病种查看summary
const val APIgetSysSummaryByDiseaseType = "riskFactor/getSysSummaryByDiseaseType"

//ylLogin保存撤消收藏
const val APIsaveOrRemoveCollection = "information/saveOrRemoveCollection"

//ylLogin保存修改信息评论
const val APIsaveInformationComment = "informationComment/saveInformationComment"

//ylLogin获取弹窗页问题
const val APIgetPopupTipByUserPid = "answer/getPopupTipByUserPid"

//ylLogin保存其余答案
const val APIsaveOtherAnswers = "answer/saveAnswers2"

//ylLogin转文字
const val APIgetTransformTextContent = "textContent/getTransformTextContent"

/**
 * 获取用于操作对象存储（OSS）的安全令牌（STS）
 */
const val APIgetSTSToken = "mafa/getSTSToken"


//首页----------
//首页数据
const val APIgetHomeData = "baseInfo/getHomeData"

//获取首页健康实况
const val APIgetLayoutHistory = "mafa/getLayoutHistory"

//获取首页服药提示
const val APIgetDrugPlanList = "drugDict/getDrugPlanList"

//过滤首页相关内容显示(家庭医生，家庭药箱，风险因素)
const val APIsaveHomePage = "baseInfo/saveHomePage"

//ylDialog获取风险因素等级弹窗
const val APIgetGradePopup = "riskFactor/getGradePopup"

//ylDialog获取风险
const val APIgetCvdDValue = "riskFactor/getCvdDValue"

/**
 * home获取Ahi、SpO2
 */
const val APIgetAhiAndSpo2 = "mafa/getAhiAndSpo2"

/**
 * 获取一个历史的健康实况后跳转到首页
 */
const val APIgetBmiList = "mafa/getBmiList"

/**
 * 心律记录列表(按年聚合)
 */
const val APIgetHeartRhythmListByTime = "heartRhythm/getHeartRhythmListByTime"


/**
 * 获取心律默认无效
 */
const val APIhealthPreamble = "heartRhythm/healthPreamble"

/**
 * 首页根据options获取预约，数据，推荐信息
 */
const val APIgetTopContentVo = "module/getTopContentVo"


/**
 * 获取我的增加去掉的风险
 */
const val APIgetFactorByDiseaseType = "riskFactor/getFactorByDiseaseType"

/**
 * 提交新增风险因素
 */
const val APIaddNewTarget = "targetInfo/addNewTarget"

/**
 * ylDialog获取新增风险因素类型
 */
const val APIcreateTarget = "targetInfo/createTarget"

/**
 * ylDialog 根据测量数据返回膳食推荐的状态
 */
const val APIgetDiseaseFoodSportByPidAndUserPid = "diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid"

/**
 * 删除某项风险
 */
const val APIremoveTabooInfo = "tabooInfo/removeTabooInfo"


/**
 * 脑卒中默认值获取数据
 */
const val APIgetLowRiskLifeResult = "baseInfo/getLowRiskLifeResult"

/**
 * 获取心血管病默认值是否获取数据
 */
const val APIgetLowRiskLifeResultVo = "baseInfo/getLowRiskLifeResultVo"

/**
 * 查看风险因素-睡眠评分
 */
const val APIgetEssResultVo = "questionnaire/getEssResultVo"

/**
 * 查看风险因素-病는评分
 */
const val APIgetC2hestResultVo = "questionnaire/getC2hestResultVo"

/**
 * 判断是否为家庭医生签约用户
 */
const val APIgetHomingData = "questionnaire/getHomingData"


/**
 *  获视频面部检测
 */
const val APIfaceDetection = "faceDetect/faceDetection"


/**
 *获取所有疾病的总评分
 */
const val APIgetSummaryByDiseaseType = "riskFactor/getSummaryByDiseaseType"

/**
 *根据lid获取评分的因素
 */
const val APIgetRiskFactorDetail = "report/getRiskFactorDetail"

/**
 * 获取历史风险因素
 */
const val APIgetRiskFactorHistory = "riskFactor/getRiskFactorHistory"

/**
 * The part before the slash is repeated literally in every riskFactor/ path in this file, so a
 * change to that server route means editing each of those constants one by one.
 */
const val APIgetRiskFactorList = "riskFactor/getRiskFactorList"

/**
 * Paths are plain strings that the compiler never checks against the server, so a mistyped action
 * segment here still builds and only shows up as a failed request at run time.
 */
const val APIgetRiskFactorStatusNum = "riskFactor/getRiskFactorStatusNum"

/**
 * comm 获取单个风险因素
 */
const val APmafaGetLastedInfoByDate = "aiAtrialFibrillationWarning/getLastedInfoByDate"
/**
 * Home页面获取最新评估数据
 */
const val APgetLatestCvdCalData = "home/getLatestCvdCalData"

/**
 * Not the same endpoint as APgetLatestCvdCalData just above: the prefix is cvd/ rather than home/
 * and the action ends in Vo, so the two cannot be swapped on the strength of their similar names.
 */
const val APIgetLatestCvdCalDataVo = "cvd/getLatestCvdCalDataVo"

/**
 * Home页面获取最新用药提醒
 */
const val APgetPrescribeDrugs = "home/getPrescribeDrugs"

/**
 * Cate获取最新用药
 */
const val APIgetPrescribeDrugsHistory = "prescribeDrugs/getPrescribeDrugsHistory"

/**
 * 获取所有上传的检测报告
 */
const val APIselectTestReportPage = "testReport/selectTestReportPage"

/**
 *保存就诊信息
 */
const val APIaddTestReports = "testReport/addTestReports"

/**
 *动态模块的内容
 */
const val APIgetMiddleContent = "module/getMiddleContent"

/**
 * Same action segment as APIbindDocByPid below but under mafa/ instead of doctorUser/; the two
 * build different URLs, so choose by prefix, not by the shared bindOperationChange suffix.
 */
const val APIbindOperationChange = "mafa/bindOperationChange"

/**
 *通过绑定码绑定&改变医生
 */
const val APIbindDocByPid = "doctorUser/bindOperationChange"

//——————————房颤项目——————————
/**
 * YL获取最新的血氧房颤信息
 */
const val APImafaSelectAiAfWInfoPage = "aiAtrialFibrillationWarning/selectAiAfWInfoPage"

/**
 * CurveDialog获取最新的血氧房颤信息
 */
const val APIselectAiAfWInfoPage = "ai-atrial-fibrillation-warning/selectAiAfWInfoPage"

/**
 * yl获取历史记录
 */
const val APIaiAFselectPage = "ai-atrial-fibrillation-warning/selectPage"

/**
 * This group spells its prefix in hyphenated lower case, while the aiAtrialFibrillationWarning/
 * paths around it use camel case; the two spellings are distinct URL segments and must not be
 * merged into one form.
 */
const val APIaiAFgetLasted = "ai-atrial-fibrillation-warning/getLasted"

/**
 * yl获取详情信息
 */
const val APIgetLastedInfoByDate = "ai-atrial-fibrillation-warning/getLastedInfoByDate"

/**
 * yl获取详情警告
 */
const val APIgetWarnRecordByPid = "ai-atrial-fibrillation-warning/getWarnRecordByPid"

/**
 * yl获取房颤的趋势信息
 */
const val APImafaSelectAfQaPage = "aiAtrialFibrillationWarning/selectAfQaPage"

/**
 * ylHome 查看最新纪录
 */
const val APgetAiAfTrend = "aiAtrialFibrillationWarning/getAiAfTrend"

/**
 * Home 弹出窗口
 */
const val APIgetPopupFromWarn = "aiAtrialFibrillationWarning/getPopupFromWarn"

/**
 * YL保存操作记录
 */
const val APIsaveAfInterventionsRecord = "aiAtrialFibrillationWarning/saveAfInterventionsRecord"

/**
 * Uses the camel-case aiAtrialFibrillationWarning/ prefix like the save and trend paths next to
 * it, not the hyphenated ai-atrial-fibrillation-warning/ one.
 */
const val APIsendAiAfFeedRecord = "aiAtrialFibrillationWarning/sendAiAfFeedRecord"

/**
 * yl获取历史最新记录
 */
const val APIgetAiAfWarnTrend = "aiAtrialFibrillationWarning/getAiAfWarnTrend"


/**
 * 文章翻页
 */
const val APImafaSelectHiresearch = "user/selectHiresearch"

/**
 *不使用这种方法调用
 * 翻页（不带分页）文章翻页
 */
const val APIselectHiresearch = "mafa/selectHiresearch"

/**
 *mafa调用信息
 */
const val APIselectPageInformation = "mafa/selectArticlePage"

//---e问诊----e问诊---

/**
 * 问题dialog 添加描述的结束
 */
const val APIsaveOrUpdate = "cardOrder/saveOrUpdate"

/**
 * 判断是否有保存本地数据
 */
const val APIgetConditionData = "baseInfo/getConditionData"
/**
 * 重置个人基础信息
 */
const val APIupdateBaseInfo = "baseInfo/updateBaseInfo"

/**
 * 根据conditionId获取问题的第一个
 */
const val APIlistByQuestionPidList = "question/listByQuestionPidList"

/**
 * 中型问卷
 */
const val APIlistByQuestionPidStr = "question/listByQuestionPidStr"

/**
 * 提交结果信息
 */
const val APIupdateModuleOrder = "userRelationCategory/updateModuleOrder"

/**
 * Shares the userRelationCategory/ group with APIupdateModuleOrder directly above; the doc comment
 * above that constant applies to it alone, not to this one.
 */
const val APIupdateDisplayOrHide = "userRelationCategory/updateDisplayOrHide"

/**
 * Sits under heartRhythm/ like APIhealthPreamble and APIpushHealthPlanToModule, although it is
 * placed among the userRelationCategory and question paths.
 */
const val APIhealthRecommend = "heartRhythm/healthRecommend"

//---
//---底部菜单---

/**
 * YL 获取健康信息
 */
const val APIorderInformationCategory = "informationCategory/orderInformationCategory"

/**
 * YL使用对应的条目
 */
const val APIselectInformationPage = "information/selectInformationPage"


/**
 * YL获取所有的收藏消息
 */
const val APIgetCollectionMsg = "information/getInformationCollectionPage"

//路径: /health/information/getInformationCollectionPage

const val APImessageCollection = "mafa/messageCollection"

/**
 * Belongs to the information/ group with APIselectInformationPage and APIgetCollectionMsg; the
 * path note above APImessageCollection shows a path of this group resolved under /health/, that
 * is, appended to BASE_URL.
 */
const val APIgetInformationByPid = "information/getInformationByPid"

/**
 * YL获取所有评论
 */
const val APIgetInformationCommentPageByPid = "informationComment/getInformationCommentPageByPid"

/**
 * YL保存更新回复
 */
const val APIsaveOrUpdateReply = "informationComment/saveOrUpdateReply"

/**
 * YL点赞
 */
const val APIsaveOrUpdateThumbsUp = "informationComment/saveOrUpdateThumbsUp"


/**
 * ylHCategory获取首页对应条目
 */
const val APIselectCategoryListToApp = "informationCategory/selectCategoryListToApp"

/**
 * 重置查看二审列表信息
 */
const val APIocrAuditList = "ocr/ocrAuditList"

/**
 * hcategory菜单调用获取所有轮播方法
 */
const val APIselectAllBannerList = "information/selectAllBannerList"


/**
 * mplan 获取对应的房颤健康计划详情
 */
const val APIgetHealthPlanDetail = "healthPlan/getHealthPlanDetail"

/**
 * The only path here under foodSportEvaluate/; diseaseFoodSport/, used by
 * APIgetDiseaseFoodSportByPidAndUserPid, is a different segment.
 */
const val APIaddOrUpdateEvaluate = "foodSportEvaluate/addOrUpdateEvaluate"


/**
 * 获取运动情况
 */
const val APIgetSportsByIntensity = "sportsDict/getSportsByIntensity"

/**
 * 运动标准
 */
const val APIgetSportDetailByPid = "sportsDict/getSportDetailByPid"

//根据疾病返回对应期望信息

const val APIgetExpected = "targetInfo/getExpected"

/**
 * 问卷提交更改
 */
const val APIfillLayoutForm = "mafa/fillLayoutForm"

/**
 * Differs from APIgetLayout2 below in both prefix (layout/ against mafa/) and action (getLayout
 * against getLayout2).
 */
const val APIgetLayout = "layout/getLayout"

/**
 * 获取问卷
 */
const val APIgetLayout2 = "mafa/getLayout2"

/**
 * 发送心率波形文本记录
 */
const val APIshortRangeElectrocardiogramList = "mafa/shortRangeElectrocardiogramList"

/**
 * One of several mafa/ list paths for readings (electrocardiogram, snoring, blood fat, glucose,
 * pressure); they share that literal prefix and nothing else links them.
 */
const val APIsleepSnoringList = "mafa/sleepSnoringList"

const val APIgetByMsgId = "mafa/getByMsgId"

/**
 * Despite the sports wording it sits under riskFactor/, not under sports/ like APIgetSportsTarget.
 */
const val APIsportsRecommend = "riskFactor/sportsRecommend"

const val APIgetMsgByDiseaseTypeRandom = "mafa/getMsgByDiseaseTypeRandom"

const val APIgetBmiPage = "mafa/getBmiPage"

const val APIgetPointInFoodQuestionnaire = "foodDict/getPointInFoodQuestionnaire"

const val APIgetRecommendFoodByUserPid = "foodDict/getRecommendFoodByUserPid"

const val APIuseHealthPlanOrNot = "healthPlan/useHealthPlanOrNot"

const val APIgetAnswersByQuestionnaire = "answer/getAnswersByQuestionnaire"

/**
 * The message/ group covers listing, clearing unread and sending; APIgetMessageHistoryByUserPid a
 * few lines below uses mafa/ instead.
 */
const val APIchatMessageList = "message/chatMessageList"

const val APIclearUnReadMessage = "message/clearUnReadMessage"

const val APIsendPatientMessage = "message/sendPatientMessage"

const val APIgetMessageHistoryByUserPid = "mafa/getMessageHistoryByUserPid"

const val APIgetHealthPlanForeword = "healthPlan/getHealthPlanForeword"

const val APIgetMeddleSummaryHistory = "healthReport/getMeddleSummaryHistory"

const val APIgetHealthAdvice = "mafa/getHealthAdvice"

const val APIchangeUploadButton = "module/changeUploadButton"

/**
 * The constant name and the path action differ: the path is
 * informationComment/getThumbsUpOrReplyNotReadNum, so searching for the action text will not turn
 * up this name, nor the reverse.
 */
const val APIgetMessageCenterRedDot = "informationComment/getThumbsUpOrReplyNotReadNum"

const val APIgetMessageCenter = "informationComment/getThumbsUpOrReplyPageByUserPid"

const val APIscanQrCode = "mafa/scanQrCode"

const val APIsendMessageToPlatform = "platformCommunication/sendMessageToPlatform"

const val APIselectCommunicationPage = "platformCommunication/selectCommunicationPage"

const val APIgetRiskFactorLatestByFlag = "riskFactor/getRiskFactorLatestByFlag"

/**
 * Together with APIgetMeddleSummaryHistory, APIisReportChecked and APIreportToRead it uses the
 * healthReport/ prefix, distinct from the report/ prefix of APIgetReportInfoToApp.
 */
const val APIgetReportListTime = "healthReport/getReportListTime"

const val APIgetHistoryHealthAdvice = "healthReport/getHistoryHealthAdvice"

/**
 * APIcvdCalculateByFactor further down is a separate riskFactor/ path whose action only starts
 * with the same text.
 */
const val APIgetcvdCalculate = "riskFactor/cvdCalculate"

/**
 * Blood readings come in pairs, a mafa/...List path and a baseInfo/getMy... path, for fat, glucose
 * and pressure; each member of a pair is its own URL.
 */
const val APIbloodFatList = "mafa/bloodFatList"

const val APIgetMyBloodFat = "baseInfo/getMyBloodFat"

const val APIbloodGlucoseList = "mafa/bloodGlucoseList"

const val APIgetMyBloodGlucose = "baseInfo/getMyBloodGlucose"

const val APIgetMyHeightWeight = "baseInfo/getMyHeightWeight"

const val APIgetMyKidney = "baseInfo/getMyKidney"

const val APIgetBaseInfoVoByUserPid = "baseInfo/getBaseInfoVoByUserPid"

const val APIgetSuspendedWindow = "module/getSuspendedWindow"

const val APIbloodPressureList = "mafa/bloodPressureList"

const val APIgetMyBloodPressureData = "baseInfo/getMyBloodPressureData"

/**
 * module/ content paths for pressure and fat; APIgetBloodPressurePage shares this prefix but ends
 * in Page rather than ModuleContent.
 */
const val APIgetBloodPressureModuleContent = "module/getBloodPressureModuleContent"

const val APIgetBloodFatModuleContent = "module/getBloodFatModuleContent"

const val APIgetBloodPressurePage = "module/getBloodPressurePage"

const val APIgetSportsTarget = "sports/getSportsTarget"

const val APIgetPrsonalizedPush = "sports/getPrsonalizedPush"

const val APIgetPlanListByParam = "healthPlan/getPlanListByParam"

const val APIcvdCalculateByFactor = "riskFactor/cvdCalculateByFactor"

const val APIgetCommentAndAllReplyByPid = "informationComment/getCommentAndAllReplyByPid"

/**
 * The constant name leaves out the ForHome suffix that its path carries;
 * APIgetRiskFactorLatestByFlag is a different path with its own action.
 */
const val APIgetRiskFactorLatest = "riskFactor/getRiskFactorLatestForHome"

/**
 * home 同意使用第三方服务，获取后台的认证码 获取code
 */
const val APIgetThirdPartyServiceCode = "open/getAuthCode"

/**
 * 第三方服务授权登录
 */
const val APIAgreeUsingLingDe = "open/userAuth"

/**
 * 绑定医生
 */
const val APIbindOperation = "mafa/bindOperation"

/**
 * Like APIbindOperation above it, this path sits under mafa/, whereas APIbindDocByPid uses
 * doctorUser/.
 */
const val APIremoveBindDoctor = "mafa/removeBindDoctor"

/**
 * 获取报告信息，只有房颤,内容：
 */
const val APIgetReportInfoToApp = "report/getReportInfoToApp"

/**
 * 房颤获取越狱异常的警告数量
 */
const val APIgetAllUserCount = "mafa/getAllUserCount"

const val APIgetVipAd = "mafa/getVipAd"

/**
 * Hplan是否开始心律
 */
const val APIisHaveHeartRhythmData = "mafa/isHaveHeartRhythmData"

//推送健康计划到模块
const val APIpushHealthPlanToModule = "heartRhythm/pushHealthPlanToModule"

//心律生成报告
const val APIhealthGuidance = "home/healthGuidance"

//执行同意后报告使用者
const val APIisReportChecked = "healthReport/isReportChecked"

/**
 * Shares the healthReport/ prefix with APIisReportChecked directly above.
 */
const val APIreportToRead = "healthReport/reportToRead"

/**
 * Though the constant name carries MAFA, its path prefix is layout/; APIfillLayoutForm is the one
 * under mafa/ with the same action.
 */
const val APIMAFAFillLayoutForm="layout/fillLayoutForm"



/////云问诊
//云问诊获取对话信息
const val APIprescribeDrugsForPatient="prescribeDrugs/prescribeDrugsForPatient"
//云阅读和问诊点过报告后提示
const val APIrobotAnswer="robot/robotAnswer"
//添加或者更换禁忌症
const val APIaddTabooInfo="tabooInfo/addTabooInfo"
//获取处方基本信息
const val APIgetByUserPidPsychologyInfo="psychologyInfo/getByUserPid"
/////////////是否需要引导部分问题

const val APIgetQuestionVoByUserPid="questionnaire/getQuestionVoByUserPid" //没有就调取引导流程问题

//调取补充问题项目
const val APIgetQuestionnaireSupplementQuestions="question/getQuestionnaireSupplementQuestions"
/**
 * Both supplement paths use question/, while the next four use questionnaire/; the two prefixes
 * differ by more than a suffix, so they cannot be derived from each other.
 */
const val APIgetSupplementQuestions="question/getSupplementQuestions"
//激活问卷调查数据
const val APIgetQuestionnaire="questionnaire/getQuestionnaire"
const val APIgetQuestionByPid="questionnaire/getQuestionByPid"
const val APIgetQuestionnaireFlag="questionnaire/getQuestionnaireFlag"
const val APIgetResultByQuestionnaire26="questionnaire/getResultByQuestionnaire26"
//获取临床数据
const val APIpsychologyInfoList="mafa/psychologyInfoList"
//获取饮食查询建议
const val APIgetFoodAdvice="riskFactor/getFoodAdvice"
//获取饮食查询建议问卷弹窗
const val APIgetFoodByType="foodDict/getFoodByType"
//获取膳食获的病种
const val APIgetDataByUserPid="riskFactor/getDataByUserPid"
//获取患者数据集成疾病
const val APIuserGetDataByUserPid="userIntegratedDisease/getDataByUserPid"
//获取饮食细节爆点调动饮食
const val APIgetFoodDetailsByPid="foodDict/getFoodDetailsByPid"
//期望调动信息
const val APIgetUserTargetByType="targetInfo/getUserTargetByType"
/**
 * The last foodDict/ path; unlike the other actions in that group it has no get prefix, so the
 * constant must be copied as written.
 */
const val APIfoodClassType="foodDict/foodClassType"
