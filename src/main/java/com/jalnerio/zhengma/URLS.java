/*
 * Holds the request addresses the app calls, as static strings built once from a few base
 * prefixes. The main service prefix HEAD and the web-page prefix HEAD_H5 come from the JVM system
 * properties zhengma.head and zhengma.h5, each with a built-in default, while the other bases and
 * the chat-message addresses are fixed literals. Each endpoint field joins its prefix with a
 * relative path. Java runs these initializers in textual order when the class is first used, so a
 * base must be declared above the fields that read it. Some addresses end in "?", "=" or "/" so
 * that a value can be appended.
 */
package com.jalnerio.zhengma;

/**
 * Every field is public static and not final, so any code can reassign one. Reassigning a base
 * such as HEAD after the class has loaded does not change the endpoint strings already
 * concatenated from it.
 */
public class URLS {

    /**
     * Ends with a question mark, so a query is appended straight after it; for example
     * "doctorId=7" gives .../doctorhome?doctorId=7.
     */
    public static String DOC_H5 = "http://wx.clinic.example/app/doctor/doctorhome?";
    public static String HEAD = System.getProperty("zhengma.head", "https://app.clinic.example/app/");
    /**
     * Follows the same rules as HEAD but for web pages. ABOUTUS, ABOUTUS2 and EDIT_GOODAT join it
     * with paths starting "ap/", so an override needs its trailing slash too.
     */
    public static String HEAD_H5 = System.getProperty("zhengma.h5", "https://mh5s.clinic.example/");
    /**
     * Unlike WX_HEAD this has no trailing slash, so anything joined to it must bring its own
     * leading slash.
     */
    public static String HEAD_WZB = "http://wx.clinic.example";
    public static String IMGHEAD = "";
    /**
     * INQUIRY_TABLE and INQUIRY_RESLUT are built from this value. The chat-message addresses
     * repeat the same host as literals, so changing this field alone does not move them.
     */
    public static String WX_HEAD = "http://wx.clinic.example/";
    //医生端环信发送消息URLS
    public static String SEN_IMG = "http://wx.clinic.example/doctormsg/image";
    /**
     * Voice uses the voicebyfile path beside the image and text paths under the same doctormsg
     * root; none of the three reads a base field.
     */
    public static String SEND_VOICE = "http://wx.clinic.example/doctormsg/voicebyfile";
    public static String SEN_TXT = "http://wx.clinic.example/doctormsg/text";

    //公用接口
    public static String INQUIRY_TABLE = WX_HEAD + "followup/doctor/inquirystruct/";
    /**
     * This is the INQUIRY_TABLE path plus result/. Like that path it ends with a slash, so an
     * appended value becomes the last path segment; appending 42 gives
     * .../inquirystruct/result/42.
     */
    public static String INQUIRY_RESLUT = WX_HEAD + "followup/doctor/inquirystruct/result/";

    //资讯接口
    public static String GET_INFOMATIONSLIST = HEAD + "medicinfo/v1/titles";
    public static String GET_INFOMATIODETIAL = HEAD + "medicinfo/v1/content";
    public static String GET_INFOMATIONCOMMENTLIST = HEAD + "medicinfo/comment/v1/contents";
    /**
     * Voting up a comment is a separate call from listing comments, though both sit under
     * medicinfo/comment/v1.
     */
    public static String ZAN_INFOMATIONCOMMENTLIST = HEAD + "medicinfo/comment/v1/voteup";

    //登陆接口
    public static String DO_LOGIN = HEAD + "login/remote/docLoginV2";
    //登陆获取验证码接口
    public static String GET_YZM = URLS.HEAD + "code/remote/getSMSDynamicCode2";
    //获取创新验证码的接口
    public static String GET_CYZM = HEAD + "code/v1/dyn/get";
    //获取创新验证码验证的接口
    public static String GET_CYZMYZ = HEAD + "code/v1/dyn/validate";
    //更换手机号码的接口
    public static String DO_CHANGLEPHONENUM = HEAD + "auth/v1/phone/update";
    //添加收藏接口
    public static String DO_COLLECTINFOMATION = HEAD + "medicinfo/collect/v1/add";
    //添加评论的接口
    public static String DO_COMMENT = HEAD + "medicinfo/comment/v1/add";
    //获取粉丝列表的接口
    public static String GET_FANSLIST = HEAD + "follow/remote/getFollowerOfDoc";
    //添加服务圈内容的接口
    public static String ADD_MOVING = HEAD + "docactivity/remote/addDocActivity";
    //获取服务圈列表的接口
    public static String GET_MOVINGSLIST =
            HEAD + "docactivity/remote/getActivitiesByDocId";
    //获取删除服务圈列表的接口
    public static String DELETE_MOVING = HEAD + "docactivity/remote/deleteActivityById";
    //client端，更新最近联系人信息
    public static String UPDATE_CONTACT = HEAD + "easemob/contact/remote/updateDocRecentContact";
    //获取联系人列表
    public static String GET_CONTACT = HEAD + "easemob/contact/remote/recent";
    //获取个人中心图文收藏列表
    public static String GET_MYCOLLECTINFORMATIONSLIST = HEAD + "medicinfo/collect/v1/titles";
    //删除个人中心图文收藏列表
    public static String DELETE_MYCOLLECTINFORMATION = HEAD + "medicinfo/collect/v1/cancel";
    //更新用户信息
    public static String UPDATE_DOCINFO = URLS.HEAD + "doccenter/remote/updateDocInfo";
    //上传认证信息
    public static String UPLOAD_RENZHEN = URLS.HEAD + "doccenter/remote/uploadDoctorCert";
    //上传用户头像
    public static String UPLOAD_DOCHEAD = URLS.HEAD + "doccenter/remote/uploadDoctorHead";
    //上传页面背景图片
    public static String UPLOAD_DOCHOMEPage = URLS.HEAD + "doccenter/remote/uploadHomeBackgroud";
    //关于我们
    public static String ABOUTUS = HEAD_H5 + "ap/sysinfo/about";
    public static String ABOUTUS2 = HEAD_H5 + "ap/sysinfo/statement";//协议

    //获取医生个人中心的信息
    public static String GET_DOCDETAIL = URLS.HEAD + "doccenter/remote/getDoctorHomeInfo";
    //获取医生粉丝数
    public static String GET_FANS = URLS.HEAD + "follow/remote/getDoctorFollowerTotal";
    //获取医生主页浏览量
    public static String GET_VIEWNUM = URLS.HEAD + "doctor/remote/homePVCount";
    //获取医生基本信息
    public static String GET_DOCJB = URLS.HEAD + "doccenter/remote/getCenterDocInfo";
    //获取主页近期浏览数据
    public static String GET_LASTTWODAYS = URLS.HEAD + "doctor/remote/recentHomePVCount";
    //获取擅长数据
    public static String GET_GOODAT = URLS.HEAD + "category/remote/toDoctorCategory";
    //（HTTP）我的快捷回复
    public static String GET_MYKJHF = URLS.HEAD + "easemob/reply/remote/getDocQuickReply";
    //（HTTP）添加我的快捷回复
    public static String GET_ADDKJHF = URLS.HEAD + "easemob/reply/remote/addDocQuickReply";
    //（HTTP）删除我的快捷回复接口
    public static String GET_DELETEKJHF = URLS.HEAD + "easemob/reply/remote/deleteDocQuickReply";
    //（HTTP）查询所有的职称信息
    public static String GET_DOCJOBLEVELM = URLS.HEAD + "doctor/remote/doctorTags";
    //更新医生职称
    public static String UPDATE_DOCJOBLEVELM = URLS.HEAD + "doctor/remote/updateDoctorTag";
    //获取系统随访模版接口
    public static String GET_SYSTEMMUBAN = URLS.HEAD + "followup/remote/listLevelTplCategory";
    /**
     * Lists system templates through listSysTpl. GET_SYSTEMMUBAN above and GET_SYSTEMMUBANTYPE
     * below both point at listLevelTplCategory, so those two resolve to the same address.
     */
    public static String GET_SYSTEMMUBAN2 = URLS.HEAD + "followup/remote/listSysTpl";
    //获取系统随访模版的类型
    public static String GET_SYSTEMMUBANTYPE = URLS.HEAD + "followup/remote/listLevelTplCategory";
    //获取我的随访模版详情
    public static String GET_MUBANDETAIL = URLS.HEAD + "followup/remote/getDocTpl";
    //获取系统随访模版详情
    public static String GET_SYSMUBANDETAIL = URLS.HEAD + "followup/remote/getSysTplDetail";
    //添加一键导入系统模版接口
    public static String ADD_SYSTEMMUBAN = URLS.HEAD + "followup/remote/importSysTplToDoc";
    //获取我的随访模版列表
    public static String GET_MYSUIFANGMUBAN = URLS.HEAD + "followup/remote/getDocTplList";
    //添加新的模版
    public static String ADD_MYSELFMUBAN = URLS.HEAD + "followup/remote/createDocTpl";
    //私有化服务添加模版接口
    public static String ADD_MUBANFORFANS = URLS.HEAD + "followup/remote/createUserTpl";
    //删除我的模版中事项的接口
    public static String DELETE_MYMUBANSHIX = URLS.HEAD + "followup/remote/deleteDocTplJob";
    //删除我的模版的接口
    public static String DELETE_MYMUBAN = URLS.HEAD + "followup/remote/deleteDocTpl";
    //编辑模版的名称接口
    public static String EDIT_MYMUBAN = URLS.HEAD + "followup/remote/editDocTpl";
    //获取医生好友列表
    public static String GET_DOCTORFIFENDSLIST = URLS.HEAD + "follow/remote/docFriendList";
    //获取粉丝个性化模版接口
    public static String GET_FANSMUBAN = URLS.HEAD + "followup/remote/getUserTplList";
    //删除粉丝接口
    public static String DELETE_FANS = URLS.HEAD + "follow/remote/cancelfollow";
    //是否是好友关系的接口
    public static String IS_FIEND = URLS.HEAD + "follow/remote/isDocFriendRela";
    //根据二维码获取医生id
    public static String GET_DOCIDBYQR = URLS.HEAD + "follow/remote/wxGetDocQrByVal";
    //获取粉丝备注等详情
    public static String GET_FIENDDETAILINFO = URLS.HEAD + "follow/remote/getFollowerInfo";
    //获取我的好友请求列表
    public static String GET_MYHYQQ = URLS.HEAD + "follow/remote/docFriendReqList";
    //同意添加好友
    public static String ACCEPT_FRIEND = URLS.HEAD + "follow/remote/acceptFriendReq";
    //请求加我为好友等接口
    public static String ASK_FRIEND = URLS.HEAD + "follow/remote/addDocFriend";
    //编辑备注等接口
    public static String EDIT_FANSBEIZHU = URLS.HEAD + "follow/remote/updateDocFansNote";
    //获取擅长领域网页地址；
    public static String EDIT_GOODAT = HEAD_H5 + "ap/category/remote/toDoctorCategory?doctorId=";
    //query 我的 擅长接口
    public static String GET_MYGOODAT = URLS.HEAD + "category/remote/getDoctorCategoryName";
    //信息完整度
    public static String IS_ALLINFO = URLS.HEAD + "doccenter/remote/verifyDoctorInfo";
    /**
     * Calls version/remote/detectVersion. GET_UPDATENEWINFO further down is a separate call,
     * version/remote/getNewestVersion, on the same base.
     */
    public static String VERSION_UPDATE = URLS.HEAD + "version/remote/detectVersion";
    //删除环信联系人
    public static String DELETE_CONTACT = URLS.HEAD + "easemob/contact/remote/delDocRecentContact";
    //获取消息数量
    public static String GET_DOCASSISTANTMSG = URLS.HEAD + "assistant/remote/docAssistantMessage";
    //获取医疗广告列表
    public static String GET_MEDICALADVICE = URLS.HEAD + "advertise/remote/getMedicalAdvertiseList";
    //获取首页广告列表
    public static String GET_HOMEADVICE = URLS.HEAD + "advertise/remote/getHome";
    //获取资讯的分类
    public static String GET_INFORMATIONTYPE = URLS.HEAD + "medicinfo/v1/types";
    //上传邀请码
    public static String UPLOAD_JSR = URLS.HEAD + "invite/remote/updateInviteCode";
    //反馈信息上传
    public static String UPLOAD_FEEDBACK = URLS.HEAD + "feedback/remote/saveFeedback";
    //上传证书
    public static String UPLOAD_CARDS = URLS.HEAD + "doccenter/remote/batchUploadDoctorCertificate";
    //获取证书
    public static String GET_CARDS = URLS.HEAD + "doccenter/remote/getDoctorCertificateByDoctorId";
    //获取认证列表
    public static String GET_Rz2 = URLS.HEAD + "doctor/center/v1/info/integrity";
    //删除私有化方案
    public static String DELETE_SFFORFANS = URLS.HEAD + "followup/remote/delUserTpl";
    //取消收藏接口
    public static String CANCLE_COLEECT = URLS.HEAD + "medicalInformation/remote/cancelCollectInfo";
    //获取关注的粉丝标签列表接口
    public static String GET_FANS_LIST_TAG_LIST = URLS.HEAD + "surgery/remote/getDoctorSurgeryTagNameList";
    //获取所有关注的粉丝标签信息，包括其下用户信息
    public static String GET_OPERATION_TAG_WITH_DOCTOR = URLS.HEAD + "surgery/remote/getDoctorSurgeryTagRelList";
    //获取某一个医生关注的粉丝标签的详细信息
    public static String GET_OPERATION_TAG = URLS.HEAD + "surgery/remote/getDoctorSurgeryTagList";
    //添加手术标签接口
    public static String POST_OPERATION_TAG = URLS.HEAD + "surgery/remote/saveDoctorSurgeryTag";
    //给关注的粉丝添加手术标签接口
    public static String POST_OPERATION_TAG_BY_DOCTOR = URLS.HEAD + "surgery/remote/saveDoctorSurgeryTagRel";
    //删除手术标签
    public static String DELETE_OPERATION_TAG = URLS.HEAD + "surgery/remote/deleteDoctorSurgeryTag";
    //获取所有关注的粉丝美容项目标签信息，包括其下用户信息
    public static String GET_TYPE_TAG_WITH_DOCTOR = URLS.HEAD + "beautytype/remote/getDoctorBeautyTypeTagRelList";
    //获取某一个医生关注的粉丝美容项目标签的详细信息
    public static String GET_TYPE_TAG = URLS.HEAD + "beautytype/remote/getDoctorBeautyTypeTagList";
    //添加美容项目标签接口
    public static String POST_TYPE_TAG = URLS.HEAD + "beautytype/remote/saveDoctorBeautyTypeTag";
    //给关注的粉丝添加美容项目标签接口
    public static String POST_TYPE_TAG_BY_DOCTOR = URLS.HEAD + "beautytype/remote/saveDoctorBeautyTypeTagRel";
    //删除美容项目标签
    public static String DELETE_TYPE_TAG = URLS.HEAD + "beautytype/remote/deleteDoctorBeautyTypeTag";
    //获取用户的病例
    public static String GET_CASE = URLS.HEAD + "illness/remote/getIllnessHistory";
    //新增或者修改
    public static String POST_CASE = URLS.HEAD + "illness/remote/saveOrUpdateIllnessHistory";
    //    获取用户病例诊断图片
    public static String GET_CASE_DIAGNOSE_PHOTO = URLS.HEAD + "treat/remote/getTreatPictureList";
    //    添加图片
    public static String POST_SAVE_CASE_DIAGNOSE_PHOTO = URLS.HEAD + "treat/remote/saveTreatPicture";
    //    删除图片
    public static String DELETE_CASE_DIAGNOSE_PHOTO = URLS.HEAD + "treat/remote/deleteTreatPicture";
    //    更新图片
    public static String PATCH_CASE_DIAGNOSE_PHOTO = URLS.HEAD + "treat/remote/updateTreatPicture";

    //    查询用户病例的历次诊断
    public static String GET_CASE_DIAGNOSE = URLS.HEAD + "illness/remote/getIllnessDiagnose";
    //    添加用户病例的诊断
    public static String POST_CASE_DIAGNOSE = URLS.HEAD + "illness/remote/saveIllnessDiagnose";
    //    删除用户病例的一次诊断
    public static String DELETE_CASE_DIAGNOSE = URLS.HEAD + "illness/remote/deleteIllnessDiagnose";
    //    获取日程表
    public static String POST_MY_SCHEDULE = URLS.HEAD + "docsch/remote/listsch";
    //    添加我的随访
    public static String POST_ADD_MY_FOLLOW = URLS.HEAD + "followup/remote/createDocTpl";
    //    删除我的随访
    public static String POST_DEL_MY_FOLLOW = URLS.HEAD + "followup/remote/deleteDocTpl";
    //    删除粉丝随访
    public static String POST_DEL_FANS_FOLLOW = URLS.HEAD + "followup/remote/deleteUserTplJob";
    //    粉丝随访语音状态标记
    public static String POST_FANS_FOLLOW_UP_VOICE = URLS.HEAD + "followup/remote/uploadUserJobVoice";
    //    更新粉丝随访
    public static String POST_UPDATE_FANS_FOLLOW = URLS.HEAD + "followup/remote/updateUserTplJob";
    //    添加单次随访
    public static String POST_ADD_SINGLE_FOLLOW_UP = URLS.HEAD + "followup/remote/addDocTplJob";
    //    更新单次随访
    public static String POST_SINGLE_FOLLOW_UP = URLS.HEAD + "followup/remote/updateDocTplJob";
    //    单次随访语音状态标记
    public static String POST_FOLLOW_UP_VOICE = URLS.HEAD + "followup/remote/uploadDocJobVoice";
    //    删除单次随访
    public static String POST_DEL_SINGLE_FOLLOW_UP = URLS.HEAD + "followup/remote/deleteDocTplJob";
    //    获取系统问诊
    public static String POST_SYS_INQUIRY = URLS.HEAD + "sysinquiry/remote/getSysInquiryTreeNodes";
    //    获取我的问诊
    public static String POST_MY_INQUIRY = URLS.HEAD + "docfolder/remote/inquiryTreeNodes";
    //系统模版新增
    public static String GET_SYS_MBNEW = URLS.HEAD + "followup/remote/getSysFollowupTplCategory";
    //在获取我的随访的时候，获取每个小项
    public static String GET_FOLLOW_ITEM = URLS.HEAD + "/followup/remote/getUserJobs";


    //课程相关
    public static String GET_VEDIO_ADV = URLS.HEAD + "courseAdv/v1/getCourseAdvsList";
    /**
     * The course fields mix API generations in their paths (v1, v2, v3). The version is part of
     * each string, so moving one call to a newer version means editing just that field.
     */
    public static String GET_VEDIO_LIST = URLS.HEAD + "course/title/v2/pagin";
    public static String GET_KECHENG_DETAIL = URLS.HEAD + "course/detail/v1/get";
    public static String GET_VEDIO_SHARE = URLS.HEAD + "course/v1/getShareInfo";
    public static String GET_DOC_Isrz = URLS.HEAD + "doctor/remote/checkIsAuth";
    /**
     * The playback address of a course item comes from the server's v3 item endpoint rather than
     * being assembled from fields here.
     */
    public static String GET_CURRENT_VEDIO = URLS.HEAD + "course/item/v3/url";
    public static String DO_ADDCOMMENT_VEDIO = URLS.HEAD + "course/v1/createCourseComment";
    public static String GET_COMMENT_VEDIO = URLS.HEAD + "course/v2/getCourseCommentPagin";
    public static String DO_ZAN_VEDIO = URLS.HEAD + "course/v1/voteComment";
    /**
     * Despite sitting among the course fields, this targets doccenter and deletes certificates. It
     * pairs with UPLOAD_CARDS and GET_CARDS on the same path root.
     */
    public static String DELETE_RZCL = URLS.HEAD + "doccenter/remote/deleteDoctorCertificateByDoctorId";
    public static String DO_SEARCH_VEDIO = URLS.HEAD + "course/title/v2/search";
    public static String GET_HISTORY_VEDIO = URLS.HEAD + "course/history/user/v2/list";
    /**
     * Token refresh uses the same HEAD base as DO_LOGIN, so a changed zhengma.head moves both
     * together.
     */
    public static String GET_TOKEN = URLS.HEAD + "auth/v1/refresh";
    public static String GET_VEDIO_TYPE = URLS.HEAD + "course/category/v1/list";
    public static String GET_SETTING = URLS.HEAD + "cfg/module/v1/get";
    /**
     * Registers a device registration id through dev/registionid/v1/add.
     */
    public static String UPLOAD_JG_ID = URLS.HEAD + "dev/registionid/v1/add";
    public static String GET_BUYHISTORY = URLS.HEAD + "course/order/v2/buyhistory";
    /**
     * Creates a course payment under course/pay/v1; CANCLE_ORDER, GOON_ZFB and GOON_WX below share
     * that path root.
     */
    public static String CEAT_ORDER = URLS.HEAD + "course/pay/v1/create";
    public static String GET_UPDATENEWINFO = URLS.HEAD + "version/remote/getNewestVersion";

    /**
     * Column categories come from course/column/category, separate from the plain category list in
     * GET_VEDIO_TYPE.
     */
    public static String GET_TYPES = URLS.HEAD + "course/column/category/v1/list";
    /**
     * v3 paging sits beside the v2 GET_VEDIO_LIST; both stay defined, so the caller picks the
     * version by choosing the field.
     */
    public static String GET_VEDIO_LISTV3 = URLS.HEAD + "course/title/v3/pagin";

    /**
     * v3 counterpart of DO_SEARCH_VEDIO, which uses course/title/v2/search.
     */
    public static String DO_SEARCH_VEDIOV3 = URLS.HEAD + "course/title/v3/search";
    /**
     * Appointment history for live courses is read from the order service, course/order/v1.
     */
    public static String GET_HISTORYFOR_LIVE= URLS.HEAD + "course/order/v1/appointedhistory";
    /**
     * Two live-access queries follow: user account info here and the live direct endpoint next,
     * both under HEAD.
     */
    public static String GET_LIVE_ISPAY=URLS.HEAD + "course/user/v1/accinfo";
    public static String GET_LIVE_ISPAY2=URLS.HEAD + "course/live/v1/direct";
    /**
     * The live item address is on v2, while GET_CURRENT_VEDIO uses the v3 item endpoint for
     * recorded items.
     */
    public static String GET_LIVE_URL=URLS.HEAD + "course/live/v2/item";

    /**
     * Base title info on v2; GET_LIVESTARTTIME below asks the v1 basetitle path.
     */
    public static String GET_LIVE_BASE=URLS.HEAD + "course/v2/basetitle";
    /**
     * Served from qcloud/remote on HEAD, not from a separate host.
     */
    public static String GET_TENCENINFO=URLS.HEAD + "qcloud/remote/getUserSig";

    /**
     * Online count for a live course, under course/live/v1.
     */
    public static String GET_NUM=URLS.HEAD + "course/live/v1/onlineNum";
    public static String GET_VBY_TYPE=URLS.HEAD + "course/title/v1/cid/pagin";
    /**
     * The combined search group covers courses (v2), medical info (v1) and orders (v2).
     * SEAECH_MORE instead searches column titles under course/column.
     */
    public static String SEARCH_VOD = URLS.HEAD + "combined/course/v2/search";
    public static String SEAECH_YX = URLS.HEAD + "combined/medic/v1/search";
    public static String SEAECH_BUY = URLS.HEAD + "combined/order/v2/search";
    public static String SEAECH_MORE = URLS.HEAD + "course/column/title/v2/search";
    public static String GET_LIVESTARTTIME = URLS.HEAD + "/course/v1/basetitle";
    /**
     * Free-time information for a course comes from course/v1/freetime.
     */
    public static String GET_LIVE_ISTRY = URLS.HEAD + "course/v1/freetime";
    /**
     * Paged coupon list for the user; GET_MYYHQFORVEDIO gives the v1 coupon options for a
     * purchase.
     */
    public static String GET_MYYHQ=URLS.HEAD + "course/coupon/v1/pagin";
    public static String GET_MYYHQFORVEDIO=URLS.HEAD + "course/coupon/v1/option/list";
    /**
     * Paid and unpaid orders are paged by separate v2 endpoints; GET_NOTPAYNUM returns only the
     * unpaid total.
     */
    public static String GET_BUY=URLS.HEAD + "course/order/v2/payed/pagin";
    public static String GET_WATTINGBUY=URLS.HEAD + "course/order/v2/unpayed/pagin";
    public static String CANCLE_ORDER=URLS.HEAD + "course/pay/v1/cancelOrder";
    /**
     * Alipay and WeChat continuation share the getOrderPayment path and differ only in the alipay
     * or wx segment.
     */
    public static String GOON_ZFB=URLS.HEAD + "course/pay/v1/alipay/getOrderPayment";
    public static String GOON_WX=URLS.HEAD + "course/pay/v1/wx/getOrderPayment";
    public static String GET_NOTPAYNUM=URLS.HEAD + "course/order/v2/unpayed/total";
    /**
     * v2 of the coupon option list; GET_MYYHQFORVEDIO above keeps v1.
     */
    public static String GET_MYYHQFORVEDIOOPTION=URLS.HEAD + "course/coupon/v2/option/list";
    /**
     * The message group has three calls: the unread count here, marking read in DO_READMSG and
     * paging in GET_MYMSGLIST, all under message/v1.
     */
    public static String GET_MYMSGNUM=URLS.HEAD + "message/v1/unread";
    public static String DO_READMSG=URLS.HEAD + "message/v1/read";
    public static String GET_MYMSGLIST=URLS.HEAD + "message/v1/page";
    /**
     * Discount balance is read from course/discount/v1/balance.
     */
    public static String GET_MYAMOUNT2=URLS.HEAD + "course/discount/v1/balance";
    /**
     * Course configuration, course/v1/config.
     */
    public static String GET_LIVESHAREMONEY=URLS.HEAD + "course/v1/config";

    //收藏相关接口
    public static String DO_ADDFAVORITE=URLS.HEAD + "favorite/remote/add";
    /**
     * The favorite group uses favorite/remote and is separate from the medicinfo collect endpoints
     * used for information items.
     */
    public static String DO_DELETEFAVORITE=URLS.HEAD + "favorite/remote/delete";
    /**
     * The "had" path is the membership check that pairs with add and delete.
     */
    public static String GET_ISFAVORITE=URLS.HEAD + "favorite/remote/had";
    public static String GET_FAVORITELIST=URLS.HEAD + "favorite/remote/list";

    /**
     * Special (series) courses are paged under course/special/title/v1.
     */
    public static String GET_SPECIALCOURSELIST=URLS.HEAD + "course/special/title/v1/pagin";
    /**
     * Purchase info for a special course, course/special/v1/pay.
     */
    public static String GET_SPECIALCOURSEBUYINFO=URLS.HEAD + "course/special/v1/pay";
    /**
     * Order info for a special course is read from the order service,
     * course/order/v1/special/info.
     */
    public static String GET_SPLIST_ORDER=URLS.HEAD + "course/order/v1/special/info";
    /**
     * Base title of a special course, the special-course counterpart of GET_LIVE_BASE.
     */
    public static String GET_SP_PAYINFO=URLS.HEAD + "course/special/v1/basetitle";




}
