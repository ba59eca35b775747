/*
 * Declares the app's HTTP endpoints as a Retrofit service interface whose methods all return an
 * RxJava 2 Observable of a BaseData wrapper around the expected payload type. Two call shapes are
 * used. GET methods take the whole request URL from the caller through @Url, so paths and query
 * strings are built elsewhere and the method only fixes the type the response is parsed into. POST
 * methods carry a fixed path relative to the Retrofit base URL and send a String-keyed map as the
 * request body. No state lives here: Retrofit generates the implementation, and a request is sent
 * only when the returned Observable is subscribed.
 */
package com.drasavia.health.control.utils.net

import com.drasavia.health.control.data.AIAF
import com.drasavia.health.control.data.AIAFLastedInfoBean
import com.drasavia.health.control.data.AIAFTrendBean
import com.drasavia.health.control.data.AdVipBean
import com.drasavia.health.control.data.AfAiDayDetails
import com.drasavia.health.control.data.AfAiListBean
import com.drasavia.health.control.data.AfAiRecordBean
import com.drasavia.health.control.data.AhiAndSpo2Bean
import com.drasavia.health.control.data.AiAFPageBean
import com.drasavia.health.control.data.AiAfQABean
import com.drasavia.health.control.data.AiAfWarnBean
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.Answer
import com.drasavia.health.control.data.BFBean
import com.drasavia.health.control.data.BMIListBean
import com.drasavia.health.control.data.BMINewListBean
import com.drasavia.health.control.data.BPGradeBean
import com.drasavia.health.control.data.BloodFatListBean
import com.drasavia.health.control.data.BloodGlucoseListBean
import com.drasavia.health.control.data.BloodPressureBean
import com.drasavia.health.control.data.BloodPressureListBean
import com.drasavia.health.control.data.C2hestResultBean
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.data.ChatMsgBean
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.data.DepressionScoreBean
import com.drasavia.health.control.data.DiseaseAssociationBean
import com.drasavia.health.control.data.DocHealthAdvice
import com.drasavia.health.control.data.DrugPlanBean
import com.drasavia.health.control.data.EssResultBean
import com.drasavia.health.control.data.FaceDetectionBean
import com.drasavia.health.control.data.FindCategoryBean
import com.drasavia.health.control.data.FoodAdviceBean
import com.drasavia.health.control.data.FoodByTypeBean
import com.drasavia.health.control.data.FoodDetailsBean
import com.drasavia.health.control.data.FoodTypeBean
import com.drasavia.health.control.data.FoodUserByUserBean
import com.drasavia.health.control.data.GradeCVDChangeBean
import com.drasavia.health.control.data.GradeExpect
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.data.GradePopupBean
import com.drasavia.health.control.data.GradeThreeMonthTarget
import com.drasavia.health.control.data.HealthAdviceBean
import com.drasavia.health.control.data.HealthGuidanceBean
import com.drasavia.health.control.data.HealthPlanBean
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.data.HealthProgrammeDetail
import com.drasavia.health.control.data.HealthWayBean
import com.drasavia.health.control.data.HeanthPreamble
import com.drasavia.health.control.data.HeartRateBean
import com.drasavia.health.control.data.HeartRhythmBean
import com.drasavia.health.control.data.HeightWeightSport
import com.drasavia.health.control.data.HiresearchBean
import com.drasavia.health.control.data.HomeDataBean
import com.drasavia.health.control.data.HomeDrugBean
import com.drasavia.health.control.data.HomeRiskBean
import com.drasavia.health.control.data.HomeSmallPopUpsBean
import com.drasavia.health.control.data.InfomationCommentBean
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.InformationMessageBean
import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.data.LatestRiskFactorBean
import com.drasavia.health.control.data.LowRiskLifeResultBean
import com.drasavia.health.control.data.MAFANumberOfPeopleBean
import com.drasavia.health.control.data.MeasureBean
import com.drasavia.health.control.data.MessageCenterListBean
import com.drasavia.health.control.data.MessageCollectionBean
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.data.MonthReportBean
import com.drasavia.health.control.data.MsgByDiseaseBean
import com.drasavia.health.control.data.MyDataBloodFatBea
import com.drasavia.health.control.data.MyDataBloodGlucoseBean
import com.drasavia.health.control.data.MyDataBloodPressureBean
import com.drasavia.health.control.data.MyDataKidney
import com.drasavia.health.control.data.MyDataWeightBean
import com.drasavia.health.control.data.OcrAuditListBean
import com.drasavia.health.control.data.OfficialMsgListBean
import com.drasavia.health.control.data.PageAIAFLastedInfoBean
import com.drasavia.health.control.data.PopupTipVo
import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.data.PrescribeDrugsHistoryBean
import com.drasavia.health.control.data.PsychologyInfoBean
import com.drasavia.health.control.data.PushFromWarnBean
import com.drasavia.health.control.data.QrcodeDetailsBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.QuestionnaireBean
import com.drasavia.health.control.data.ReportInfoBean
import com.drasavia.health.control.data.ReportRiskFactorDetail
import com.drasavia.health.control.data.RishHistoryBean
import com.drasavia.health.control.data.RiskFactorBean
import com.drasavia.health.control.data.RiskFactorDangerNumBean
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.data.ShowReportCheckedBean
import com.drasavia.health.control.data.SleepSnoringBean
import com.drasavia.health.control.data.Sport1Bean
import com.drasavia.health.control.data.SportDetailsBean
import com.drasavia.health.control.data.SportTargetBean
import com.drasavia.health.control.data.SportWarehouseBean
import com.drasavia.health.control.data.SportsRecommendBean
import com.drasavia.health.control.data.SummaryByDiseaseTypeBean
import com.drasavia.health.control.data.SuspendedWindowBean
import com.drasavia.health.control.data.SymptomMiddleBean
import com.drasavia.health.control.data.SymptomTopBean
import com.drasavia.health.control.data.TestReportBean
import com.drasavia.health.control.data.ThirdPartyServiceCode
import com.drasavia.health.control.data.ThreeReportHistory
import com.drasavia.health.control.data.TransformTextBean
import com.drasavia.health.control.data.TwentyFourECGBean
import com.drasavia.health.control.data.UserBaseInfo
import com.drasavia.health.control.data.UserDiseaseBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.data.UserLoginBean
import com.drasavia.health.control.data.WxInfoData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Kotlin treats the value type of Map<String, Any?> as covariant and would otherwise emit it as a
 * wildcard in the Java signatures that Retrofit reads by reflection. This annotation strips
 * wildcards from every parameter and return type in the interface. As a result, the body maps and
 * generic payloads such as List<QuestionVo> reach Retrofit's converters as concrete types.
 * Removing it changes the types every converter is asked to handle.
 */
@JvmSuppressWildcards
interface ServiceApi {
    /**
     * Login sends the caller's map as the request body. Nothing here checks its keys or values,
     * and the Any? value type lets entries carry null. The UserLoginBean payload is the same type
     * that APIuserRegister yields.
     */
    @POST("userInfo/login")
    fun APIlogin(@Body body: Map<String, Any?>): Observable<BaseData<UserLoginBean>>

    @GET
    fun APIverifyCodeVerify(@Url url: String): Observable<BaseData<String>>
    @POST("userInfo/userRegister")
    fun APIuserRegister(@Body body: Map<String, Any?>): Observable<BaseData<UserLoginBean>>

    /**
     * Sending a code and resetting a password are POSTs that come back with a plain String
     * payload. Only the verify step above is a GET, and its input lives in the URL string.
     */
    @POST("userInfo/sendVerifyCode")
    fun APIsendVerifyCode(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("userInfo/resetPwd")
    fun APIresetPwd(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIhealthRecommend(@Url url: String): Observable<BaseData<HealthWayBean>>

    @GET
    fun APIhealthGuidance(@Url url: String): Observable<BaseData<HealthGuidanceBean>>

    @GET
    fun APIhealthPreamble(@Url url: String): Observable<BaseData<PreambleTargetVo>>

    /**
     * APImafaSelectHiresearch and APIselectHiresearch have similar names but different element
     * types, HiresearchBean versus HeartRateBean. Passing one the other's URL parses the body into
     * the wrong type, because the method, not the URL, decides the type.
     */
    @GET
    fun APImafaSelectHiresearch(@Url url: String): Observable<BaseData<MutableList<HiresearchBean>>>

    @GET
    fun APIselectHiresearch(@Url url: String): Observable<BaseData<MutableList<HeartRateBean>>>

    /**
     * These list payloads are declared MutableList, so Kotlin callers can sort or add to the
     * result in place. With wildcards suppressed, the Java signature is a plain List of the bean
     * type.
     */
    @GET
    fun APIbloodPressureList(@Url url: String): Observable<BaseData<MutableList<BloodPressureListBean>>>

    @GET
    fun APIbloodGlucoseList(@Url url: String): Observable<BaseData<MutableList<BloodGlucoseListBean>>>

    @GET
    fun APIbloodFatList(@Url url: String): Observable<BaseData<MutableList<BloodFatListBean>>>
    @GET
    fun APIgetUserInfo(@Url url: String): Observable<BaseData<UserInfoBean>>

    @GET
    fun APIgetSTSToken(@Url url: String): Observable<BaseData<AliOssTokenBean>>

    /**
     * The Boolean payload sits in a generic slot, so on the JVM it is a boxed java.lang.Boolean
     * rather than a primitive.
     */
    @GET
    fun APIisHaveHeartRhythmData(@Url url: String): Observable<BaseData<Boolean>>

    @GET
    fun APIgetHeartRhythmListByTime(@Url url: String): Observable<BaseData<MutableList<HeartRhythmBean>>>

    @GET
    fun APIgetConditionData(@Url url: String): Observable<BaseData<MeasureBean>>

    @GET
    fun APIshortRangeElectrocardiogramList(@Url url: String): Observable<BaseData<MutableList<TwentyFourECGBean>>>

    @GET
    fun APIsleepSnoringList(@Url url: String): Observable<BaseData<MutableList<SleepSnoringBean>>>

    @GET
    fun APIgetTransformTextContent(@Url url: String): Observable<BaseData<TransformTextBean>>

    @GET
    fun APIgetBloodPressureModuleContent(@Url url: String): Observable<BaseData<BloodPressureBean>>

    @GET
    fun APIgetBloodFatModuleContent(@Url url: String): Observable<BaseData<BFBean>>

    @GET
    fun APIgetTopContentVo(@Url url: String): Observable<BaseData<SymptomTopBean>>

    @GET
    fun APIgetMiddleContent(@Url url: String): Observable<BaseData<SymptomMiddleBean>>

    /**
     * Several AI AF reads have near-identical names but different result types. This one parses
     * into PageAIAFLastedInfoBean, APIselectAiAfWInfoPage into AfAiListBean, and APIaiAFselectPage
     * into AiAFPageBean.
     */
    @GET
    fun APImafaSelectAiAfWInfoPage(@Url url: String): Observable<BaseData<PageAIAFLastedInfoBean>>

    @GET
    fun APIgetLastedInfoByDate(@Url url: String): Observable<BaseData<AfAiDayDetails>>

    @GET
    fun APIaiAFgetLasted(@Url url: String): Observable<BaseData<AIAF>>

    @GET
    fun APIaiAFselectPage(@Url url: String): Observable<BaseData<AiAFPageBean>>

    /**
     * This name starts with AP rather than API. It parses into AIAFLastedInfoBean, while
     * APIgetLastedInfoByDate parses into AfAiDayDetails, so the two are not interchangeable.
     */
    @GET
    fun APmafaGetLastedInfoByDate(@Url url: String): Observable<BaseData<AIAFLastedInfoBean>>

    @GET
    fun APIselectInformationPage(@Url url: String): Observable<BaseData<InformationBean>>

    @GET
    fun APIselectPageInformation(@Url url: String): Observable<BaseData<InformationMessageListBean>>

    @GET
    fun APIselectCategoryListToApp(@Url url: String): Observable<BaseData<MutableList<FindCategoryBean>>>

    /**
     * The category list is read through a caller-built URL in APIselectCategoryListToApp, but
     * reordering is a POST to a fixed path with a map body, returning only a String.
     */
    @POST("informationCategory/orderInformationCategory")
    fun APIorderInformationCategory(@Body body: Map<String, Any?>):Observable<BaseData<String>>

    @GET
    fun APIgetRiskFactorLatest(@Url url: String): Observable<BaseData<HomeRiskBean>>

    @GET
    fun APIgetHistoryHealthAdvice(@Url url: String): Observable<BaseData<MutableList<DocHealthAdvice>>>

    @GET
    fun APIgetUserTargetByType(@Url url: String): Observable<BaseData<GradeThreeMonthTarget>>

    /**
     * Targets are written on two separate paths: targetInfo/addNewTarget here and
     * targetInfo/createTarget further down. targetInfo/getExpected is also a POST, but it returns
     * GradeExpect data instead of a String.
     */
    @POST("targetInfo/addNewTarget")
    fun APIaddNewTarget(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * Both of these answer with a String payload, so whatever the result means is carried as text
     * that the caller must interpret.
     */
    @GET
    fun APIuseHealthPlanOrNot(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIgetQuestionnaireFlag(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIgetQuestionnaire(@Url url: String): Observable<BaseData<QuestionnaireBean>>

    /**
     * This returns a list of SummaryByDiseaseTypeBean, while APIgetSummaryByDiseaseType returns a
     * single one. The element type is shared but the shape is not.
     */
    @GET
    fun APIgetSysSummaryByDiseaseType(@Url url: String): Observable<BaseData<MutableList<SummaryByDiseaseTypeBean>>>

    @GET
    fun APIselectTestReportPage(@Url url: String): Observable<BaseData<TestReportBean>>

    @POST("testReport/addTestReports")
    fun APIaddTestReports(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * The banner list and APIgetInformationByPid share the Information type, as a list here and as
     * a single item there.
     */
    @GET
    fun APIselectAllBannerList(@Url url: String): Observable<BaseData<MutableList<Information>>>

    @POST("userInfo/bindPhone")
    fun APIbindPhone(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("userInfo/bindOrUnBindWx")
    fun APIbindOrUnBindWx(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("userInfo/updateUserInfo")
    fun APIupdateUserInfo(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetMessageHistoryByUserPid(@Url url: String): Observable<BaseData<InformationMessageListBean>>

    @GET
    fun APIgetByMsgId(@Url url: String): Observable<BaseData<InformationMessageBean>>

    @GET
    fun APIgetInformationByPid(@Url url: String): Observable<BaseData<Information>>

    @GET
    fun APIgetInformationCommentPageByPid(@Url url: String): Observable<BaseData<InfomationCommentBean>>

    /**
     * One path both saves and removes a collection entry, unlike the taboo entries, which use
     * separate add and remove paths.
     */
    @POST("information/saveOrRemoveCollection")
    fun APIsaveOrRemoveCollection(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetCvdDValue(@Url url: String): Observable<BaseData<GradeCVDChangeBean>>

    @GET
    fun APIgetFactorByDiseaseType(@Url url: String): Observable<BaseData<MutableList<GradeInfluencFactorBean>>>

    @GET
    fun APIgetGradePopup(@Url url: String): Observable<BaseData<GradePopupBean>>

    @GET
    fun APIgetAllUserCount(@Url url: String): Observable<BaseData<MAFANumberOfPeopleBean>>

    @GET
    fun APIgetCommentAndAllReplyByPid(@Url url: String): Observable<BaseData<CommentBean>>

    /**
     * Replies, top-level comments and thumbs-up (APIsaveOrUpdateThumbsUp) go to three different
     * paths under informationComment, and all three return a String payload.
     */
    @POST("informationComment/saveOrUpdateReply")
    fun APIsaveOrUpdateReply(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("informationComment/saveInformationComment")
    fun APIsaveInformationComment(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetHealthPlanForeword(@Url url: String): Observable<BaseData<HealthPlanBean>>

    /**
     * Although the name says push, this is a GET whose result parses into HeanthPreamble.
     */
    @GET
    fun APIpushHealthPlanToModule(@Url url: String): Observable<BaseData<HeanthPreamble>>

    @GET
    fun APIgetHealthPlanDetail(@Url url: String): Observable<BaseData<HealthProgrammeDetail>>

    @GET
    fun APIgetPlanListByParam(@Url url: String): Observable<BaseData<MutableList<HealthProgramme>>>

    @GET
    fun APIgetBloodPressurePage(@Url url: String): Observable<BaseData<BPGradeBean>>

    @GET
    fun APIgetSummaryByDiseaseType(@Url url: String): Observable<BaseData<SummaryByDiseaseTypeBean>>

    @GET
    fun APIgetRecommendFoodByUserPid(@Url url: String): Observable<BaseData<MutableList<FoodUserByUserBean>>>

    @GET
    fun APIgetFoodDetailsByPid(@Url url: String): Observable<BaseData<FoodDetailsBean>>

    /**
     * This is declared with a read-only List rather than MutableList, so Kotlin callers cannot add
     * or remove without converting. The same holds for APIlistByQuestionPidList,
     * APIlistByQuestionPidStr, APIgetAhiAndSpo2 and APIgetLayoutHistory.
     */
    @GET
    fun APIfoodClassType(@Url url: String): Observable<BaseData<List<FoodTypeBean>>>

    @GET
    fun APIgetFoodByType(@Url url: String): Observable<BaseData<FoodByTypeBean>>

    @GET
    fun APIgetFoodAdvice(@Url url: String): Observable<BaseData<FoodAdviceBean>>

    @POST("foodSportEvaluate/addOrUpdateEvaluate")
    fun APIaddOrUpdateEvaluate(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * Adding and removing taboo entries are separate POST paths. Each sends the caller's map and
     * yields a String.
     */
    @POST("tabooInfo/addTabooInfo")
    fun APIaddTabooInfo(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("tabooInfo/removeTabooInfo")
    fun APIremoveTabooInfo(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetDataByUserPid(@Url url: String): Observable<BaseData<HeightWeightSport>>

    /**
     * The BMI data comes two ways: a list of BMIListBean here, and a single BMINewListBean from
     * APIgetBmiPage.
     */
    @GET
    fun APIgetBmiList(@Url url: String): Observable<BaseData<MutableList<BMIListBean>>>

    @GET
    fun APIgetBmiPage(@Url url: String): Observable<BaseData<BMINewListBean>>

    @GET
    fun APIgetMyBloodFat(@Url url: String): Observable<BaseData<MyDataBloodFatBea>>

    @GET
    fun APIgetMyBloodGlucose(@Url url: String): Observable<BaseData<MyDataBloodGlucoseBean>>

    @GET
    fun APIgetMyBloodPressureData(@Url url: String): Observable<BaseData<MyDataBloodPressureBean>>

    @GET
    fun APIgetMyHeightWeight(@Url url: String): Observable<BaseData<MyDataWeightBean>>

    @GET
    fun APIgetMyKidney(@Url url: String): Observable<BaseData<MyDataKidney>>

    @GET
    fun APIgetByUserPidPsychologyInfo(@Url url: String): Observable<BaseData<MutableList<PsychologyInfoBean>>>

    /**
     * The Int payload is boxed to Integer in the generic slot, and the caller reads it directly as
     * a number rather than from a bean.
     */
    @GET
    fun APIgetPointInFoodQuestionnaire(@Url url: String): Observable<BaseData<Int>>

    @GET
    fun APIpsychologyInfoList(@Url url: String): Observable<BaseData<MutableList<DepressionScoreBean>>>

    @GET
    fun APIgetQuestionVoByUserPid(@Url url: String): Observable<BaseData<QuestionVo>>

    /**
     * APIlistByQuestionPidList and APIlistByQuestionPidStr share one signature and return type and
     * differ only by name. Since the URL comes from the caller, whatever distinguishes them lies
     * in the string passed in.
     */
    @GET
    fun APIlistByQuestionPidList(@Url url: String): Observable<BaseData<List<QuestionVo>>>

    @GET
    fun APIlistByQuestionPidStr(@Url url: String): Observable<BaseData<List<QuestionVo>>>

    @GET
    fun APIgetQuestionByPid(@Url url: String): Observable<BaseData<QuestionVo>>

    @GET
    fun APIgetAiAfWarnTrend(@Url url: String): Observable<BaseData<AiAfWarnBean>>

    @GET
    fun APIgetPopupTipByUserPid(@Url url: String): Observable<BaseData<PopupTipVo>>

    @GET
    fun APIgetPopupFromWarn(@Url url: String): Observable<BaseData<PushFromWarnBean>>

    @POST("message/clearUnReadMessage")
    fun APIclearUnReadMessage(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIchatMessageList(@Url url: String): Observable<BaseData<ChatMsgBean>>

    @GET
    fun APIgetHomeData(@Url url: String): Observable<BaseData<HomeDataBean>>

    @GET
    fun APIgetHomingData(@Url url: String): Observable<BaseData<HomeSmallPopUpsBean>>

    /**
     * Face detection posts a map body and, unlike most writes here, which yield a String, parses a
     * structured FaceDetectionBean result.
     */
    @POST("faceDetect/faceDetection")
    fun APIfaceDetection(@Body body: Map<String, Any?>): Observable<BaseData<FaceDetectionBean>>

    /**
     * This posts to mafa/fillLayoutForm. APIMAFAFillLayoutForm posts to layout/fillLayoutForm, so
     * the method whose name carries MAFA is the one that does not post under mafa/.
     */
    @POST("mafa/fillLayoutForm")
    fun APIfillLayoutForm(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * Layout payloads are left as untyped String-to-Any? maps, so nothing is checked at parse
     * time. Callers must look up keys and cast values themselves. APIgetLayout and APIgetLayout2
     * have identical signatures and differ only by name.
     */
    @GET
    fun APIgetLayout(@Url url: String): Observable<BaseData<Map<String,Any?>>>

    @GET
    fun APIgetLayout2(@Url url: String): Observable<BaseData<Map<String,Any?>>>

    @GET
    fun APIgetLayoutHistory(@Url url: String): Observable<BaseData<List<Map<String,Any?>>>>

    @POST("layout/fillLayoutForm")
    fun APIMAFAFillLayoutForm(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIreportToRead(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIgetReportInfoToApp(@Url url: String): Observable<BaseData<MutableList<ReportInfoBean>>>

    @GET
    fun APIgetReportListTime(@Url url: String): Observable<BaseData<MutableList<MonthReportBean>>>

    @GET
    fun APIgetMeddleSummaryHistory(@Url url: String): Observable<BaseData<MutableList<ThreeReportHistory>>>

    @GET
    fun APIgetRiskFactorLatestByFlag(@Url url: String): Observable<BaseData<LatestRiskFactorBean>>

    /**
     * The questionnaire result comes back as a String payload rather than a bean, so any structure
     * inside it has to be parsed by the caller.
     */
    @GET
    fun APIgetResultByQuestionnaire26(@Url url: String): Observable<BaseData<String>>

    @GET
    fun APIgetHealthAdvice(@Url url: String): Observable<BaseData<HealthAdviceBean>>

    @GET
    fun APIgetRiskFactorStatusNum(@Url url: String): Observable<BaseData<RiskFactorDangerNumBean>>

    @GET
    fun APIgetRiskFactorList(@Url url: String): Observable<BaseData<MutableList<RiskFactorBean>>>

    @POST("targetInfo/createTarget")
    fun APIcreateTarget(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * This POST is used as a query: the body carries the inputs and the reply is GradeExpect data
     * rather than a status string.
     */
    @POST("targetInfo/getExpected")
    fun APIgetExpected(@Body body: Map<String, Any?>): Observable<BaseData<GradeExpect>>

    @GET
    fun APIgetPrescribeDrugsHistory(@Url url: String): Observable<BaseData<PrescribeDrugsHistoryBean>>

    @GET
    fun APIgetAhiAndSpo2(@Url url: String): Observable<BaseData<List<AhiAndSpo2Bean>>>

    /**
     * CVDResultbean can be obtained four ways: through a URL here, through posted factors in
     * APIcvdCalculateByFactor, and through APgetLatestCvdCalData and APIgetLatestCvdCalDataVo. The
     * last two share a signature and differ only by name.
     */
    @GET
    fun APIgetcvdCalculate(@Url url: String): Observable<BaseData<CVDResultbean>>

    @POST("riskFactor/cvdCalculateByFactor")
    fun APIcvdCalculateByFactor(@Body body: Map<String, Any?>): Observable<BaseData<CVDResultbean>>

    @GET
    fun APImafaSelectAfQaPage(@Url url: String): Observable<BaseData<AiAfQABean>>

    @GET
    fun APIgetRiskFactorDetail(@Url url: String): Observable<BaseData<MutableList<ReportRiskFactorDetail>>>

    @GET
    fun APIgetLowRiskLifeResult(@Url url: String): Observable<BaseData<LowRiskLifeResultBean>>

    @GET
    fun APgetLatestCvdCalData(@Url url: String): Observable<BaseData<CVDResultbean>>

    @GET
    fun APIgetLatestCvdCalDataVo(@Url url: String): Observable<BaseData<CVDResultbean>>

    @GET
    fun APIgetPrsonalizedPush(@Url url: String): Observable<BaseData<Sport1Bean>>

    @GET
    fun APIgetSportsByIntensity(@Url url: String): Observable<BaseData<SportWarehouseBean>>

    @GET
    fun APIsportsRecommend(@Url url: String): Observable<BaseData<MutableList<SportsRecommendBean>>>

    /**
     * This method and APgetAiAfTrend are spelled with an AP prefix instead of API, like
     * APgetLatestCvdCalData and APmafaGetLastedInfoByDate. Search for both prefixes when looking
     * up an endpoint.
     */
    @GET
    fun APgetPrescribeDrugs(@Url url: String): Observable<BaseData<HomeDrugBean>>

    @GET
    fun APgetAiAfTrend(@Url url: String): Observable<BaseData<AIAFTrendBean>>

    @GET
    fun APIgetQuestionnaireSupplementQuestions(@Url url: String): Observable<BaseData<MutableList<QuestionVo>>>

    @GET
    fun APIgetAnswersByQuestionnaire(@Url url: String): Observable<BaseData<MutableList<Answer>>>

    /**
     * This reads the drug plan list through a caller-built URL. Prescribing below is a POST with a
     * map body that returns only a String.
     */
    @GET
    fun APIgetDrugPlanList(@Url url: String): Observable<BaseData<MutableList<DrugPlanBean>>>

    @POST("prescribeDrugs/prescribeDrugsForPatient")
    fun APIprescribeDrugsForPatient(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetRiskFactorHistory(@Url url: String): Observable<BaseData<RishHistoryBean>>

    @GET
    fun APIgetLowRiskLifeResultVo(@Url url: String): Observable<BaseData<LowRiskLifeResultBean>>

    @GET
    fun APIgetMessageCenter(@Url url: String): Observable<BaseData<MessageCenterListBean>>

    @GET
    fun APIgetMessageCenterRedDot(@Url url: String): Observable<BaseData<MessageRedDotBean>>

    @GET
    fun APIgetMsgByDiseaseTypeRandom(@Url url: String): Observable<BaseData<MutableList<MsgByDiseaseBean>>>
    /**
     * 命名规范与医疗有关系的 请求 都加上 API 方便识别
     */
    @POST("cardOrder/saveOrUpdate")
    fun APIsaveOrUpdate(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * The floating-window entries arrive as a MutableList, so an empty list is a normal result and
     * must be handled by the caller.
     */
    @GET
    fun APIgetSuspendedWindow(@Url url: String): Observable<BaseData<MutableList<SuspendedWindowBean>>>

    @GET
    fun APIgetCollectionMsg(@Url url: String): Observable<BaseData<MessageCollectionBean>>

    @POST("mafa/messageCollection")
    fun APImessageCollection(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIuserGetDataByUserPid(@Url url: String): Observable<BaseData<UserDiseaseBean>>

    @GET
    fun APIgetDiseaseFoodSportByPidAndUserPid(@Url url: String): Observable<BaseData<MutableList<DiseaseAssociationBean>>>

    @GET
    fun APIgetWxInfo(@Url url: String): Observable<BaseData<WxInfoData>>
    /**
     * 送给 医生或管理员 的互动信息
     */
    @POST("platformCommunication/sendMessageToPlatform")
    fun APIsendMessageToPlatform(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * The sports target is fetched by URL, and the result parses into SportTargetBean.
     */
    @GET
    fun APIgetSportsTarget(@Url url: String): Observable<BaseData<SportTargetBean>>

    /**
     * Updating base info yields a nullable Double. The BaseData wrapper itself is non-null,
     * because RxJava 2 cannot emit null items, but the number inside may be absent and must be
     * null-checked before use.
     */
    @POST("baseInfo/updateBaseInfo")
    fun APIupdateBaseInfo(@Body body: Map<String, Any?>): Observable<BaseData<Double?>>

    @GET
    fun APIgetSportDetailByPid(@Url url: String): Observable<BaseData<SportDetailsBean>>

    @GET
    fun APIselectAiAfWInfoPage(@Url url: String): Observable<BaseData<AfAiListBean>>

    @GET
    fun APIgetWarnRecordByPid(@Url url: String): Observable<BaseData<AfAiRecordBean>>

    @POST("aiAtrialFibrillationWarning/saveAfInterventionsRecord")
    fun APIsaveAfInterventionsRecord(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("aiAtrialFibrillationWarning/sendAiAfFeedRecord")
    fun APIsendAiAfFeedRecord(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @GET
    fun APIgetVipAd(@Url url: String): Observable<BaseData<AdVipBean>>

    /**
     * 反馈消息列表
     */
    @GET
    fun APIselectCommunicationPage(@Url url: String): Observable<BaseData<OfficialMsgListBean>>

    /**
     * 扫码
     */
    @GET
    fun APIscanQrCode(@Url url: String): Observable<BaseData<QrcodeDetailsBean>>

    /**
     * APIbindDocByPid posts to doctorUser/bindOperationChange, while APIbindOperationChange posts
     * to mafa/bindOperationChange. The paths share their last segment but have different prefixes.
     */
    @POST("doctorUser/bindOperationChange")
    fun APIbindDocByPid(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * Binding, changing a binding and removing a bound doctor are three separate POSTs under
     * mafa/, and each returns only a String.
     */
    @POST("mafa/bindOperation")
    fun APIbindOperation(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("mafa/bindOperationChange")
    fun APIbindOperationChange(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("mafa/removeBindDoctor")
    fun APIremoveBindDoctor(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * 医保ocr
     */
    @GET
    fun APIocrAuditList(@Url url: String):Observable<BaseData<OcrAuditListBean>>

    /**
     * Card orders have two writes on separate paths: cardOrder/saveOrUpdate through
     * APIsaveOrUpdate, and cardOrder/updateCardOrder here.
     */
    @POST("cardOrder/updateCardOrder")
    fun APIupdateCardOrder(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("informationComment/saveOrUpdateThumbsUp")
    fun APIsaveOrUpdateThumbsUp(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * 第三方服务用户授权
     */
    @POST("open/userAuth")
    fun  APIAgreeToUseLingDe(@Body body: Map<String, Any?>): Observable<BaseData<ThirdPartyServiceCode>>

    /**
     * Saving the home page goes under baseInfo/, next to APIupdateBaseInfo. Unlike that method, it
     * returns a String rather than a nullable Double.
     */
    @POST("baseInfo/saveHomePage")
    fun APIsaveHomePage(@Body body: Map<String, Any?>): Observable<BaseData<String>>
    /**
     * 第三方发过来的跳转后服务端唯一识别码
     */
    @GET
    fun APIThirdPartyServiceCode(@Url url: String):Observable<BaseData<ThirdPartyServiceCode>>

    /**
     * The result is a plain String payload fetched through a caller-built URL, and any meaning it
     * carries is decoded by the caller.
     */
    @GET
    fun APIchangeUploadButton(@Url url: String):Observable<BaseData<String>>

    @GET
    fun APIisReportChecked(@Url url: String):Observable<BaseData<ShowReportCheckedBean>>

    @POST("message/sendPatientMessage")
    fun APIsendPatientMessage(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * The robot answer is a POST that parses a RobotBean, so the request data travels in the body
     * map rather than in the URL.
     */
    @POST("robot/robotAnswer")
    fun APIrobotAnswer(@Body body: Map<String, Any?>): Observable<BaseData<RobotBean>>

    /**
     * Display-or-hide and module order are separate POSTs under userRelationCategory, and each
     * sends its own map body.
     */
    @POST("userRelationCategory/updateDisplayOrHide")
    fun APIupdateDisplayOrHide(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    @POST("userRelationCategory/updateModuleOrder")
    fun APIupdateModuleOrder(@Body body: Map<String, Any?>): Observable<BaseData<String>>

    /**
     * The payload type is nullable, so even when the wrapper arrives, the UserBaseInfo inside may
     * be missing and has to be checked before any field is read.
     */
    @GET
    fun APIgetBaseInfoVoByUserPid(@Url url:String):Observable<BaseData<UserBaseInfo?>>

    //保存/提交 7份报告
    @POST("answer/saveAnswers2")
    fun APIsaveOtherAnswers(@Body body: Map<String, Any?>): Observable<BaseData<SaveAnswersResultBean>>
    //获取忧郁/睡眠报告结果
    @GET
    fun APIgetEssResultVo(@Url url:String):Observable<BaseData<EssResultBean>>
    /**
     * This is a URL-driven GET like APIgetEssResultVo just above, but the two parse into different
     * types, so the URL passed must match the method chosen.
     */
    @GET
    fun APIgetC2hestResultVo(@Url url:String):Observable<BaseData<C2hestResultBean>>
}
