package app.api;

import abaabc.a_2;
import abaabc.aaa_2;
import abaabc.aaaa00_2;
import abaabc.aaaa0c_2;
import abaabc.aaaaa0_2;
import abaabc.aaaaa_2;
import abaabc.aaaaaa_2;
import abaabc.aaaaba_2;
import abaabc.aaaabb_2;
import abaabc.aaaac_2;
import abaabc.aaaacb_2;
import abaabc.aaaacc_2;

import abaac.aaaaab_2;

import com.example.moliao.model.moliao.AlbumEntity;
import com.example.moliao.model.moliao.AlbumListEntity;
import com.example.moliao.model.moliao.AuthEntity;
import com.example.moliao.model.moliao.BagGiftsEntity;
import com.example.moliao.model.moliao.BeckOningEntity;
import com.example.moliao.model.moliao.BindPhoneEntity;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.example.moliao.model.moliao.BlackListEntity;
import com.example.moliao.model.moliao.CaiYouLikeEntity;
import com.example.moliao.model.moliao.CloseFriendListEntity;
import com.example.moliao.model.moliao.CoinDetailsEntity;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommentPraiseAllEntity;
import com.example.moliao.model.moliao.CommentPraiseEntity;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.DiamondsDetailsEntity;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.example.moliao.model.moliao.EditEntity;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.example.moliao.model.moliao.FansEntity;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.FeeEntity;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.model.moliao.FirstBloodEntity;
import com.example.moliao.model.moliao.FirstEntity;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.model.moliao.GuardEntity;
import com.example.moliao.model.moliao.GuideMsgEntity;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.HomeConfigEntity;
import com.example.moliao.model.moliao.InteractMsgEntity;
import com.example.moliao.model.moliao.IntimacyEntity;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.model.moliao.LevelEntity;
import com.example.moliao.model.moliao.LikeMeEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.example.moliao.model.moliao.MakeFriendEntity;
import com.example.moliao.model.moliao.MnVideo1Entity;
import com.example.moliao.model.moliao.MyBagEntity;
import com.example.moliao.model.moliao.MyBannerListEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.model.moliao.NearbyEntity;
import com.example.moliao.model.moliao.NewVersionEntity;
import com.example.moliao.model.moliao.NoRechargeGiveEntity;
import com.example.moliao.model.moliao.OfficialEntity;
import com.example.moliao.model.moliao.OnlineListEntity;
import com.example.moliao.model.moliao.PulilDetailEntity;
import com.example.moliao.model.moliao.QiubiteEntity;
import com.example.moliao.model.moliao.RandomNameListEntity;
import com.example.moliao.model.moliao.RankingListEntity;
import com.example.moliao.model.moliao.RealPersonntity;
import com.example.moliao.model.moliao.RecommendEntity;
import com.example.moliao.model.moliao.RecordListEntity;
import com.example.moliao.model.moliao.RegionLookEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.RongUserEntity;
import com.example.moliao.model.moliao.SearchEntity;
import com.example.moliao.model.moliao.ShowActivityEntity;
import com.example.moliao.model.moliao.ShowRankEntity;
import com.example.moliao.model.moliao.SignV2Entity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.model.moliao.SlipeVideoEntity;
import com.example.moliao.model.moliao.SystemEntity;
import com.example.moliao.model.moliao.TVbeanEntity;
import com.example.moliao.model.moliao.TargetMsgEntity;
import com.example.moliao.model.moliao.TaskProgressEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.model.moliao.UpdataVoiceEntity;
import com.example.moliao.model.moliao.UserAuthEntity;
import com.example.moliao.model.moliao.UserDetailEntity;
import com.example.moliao.model.moliao.VipMealEntity;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.example.moliao.model.moliao.VisitorListEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
    /**
     * 登录相关
     */
    //登录-手机验证码
    @aaaaa_2
    @aaaac_2("api/login/mobileLogin")
    aaaaab_2<LoginEntity> loginMobile(@aaa_2("mobile") String mobile,
                                                   @aaa_2("yzmCode") String yzmCode,
                                                   @aaa_2("deviceNo") String deviceNo,
                                                   @aaa_2("channel") String channel,
                                                   @aaa_2("os") int os);

    //登录-手机号密码
    @aaaaa_2
    @aaaac_2("api/login/mpLogin")
    aaaaab_2<LoginEntity> loginPassword(@aaa_2("mobile") String mobile,
                                            @aaa_2("password") String password);

    //登录-微信登录
    @aaaaa_2
    @aaaac_2("api/login/wxLogin")
    aaaaab_2<LoginEntity> loginWechat(@aaa_2("wxOpenid") String wxOpenid,
                                          @aaa_2("deviceNo") String deviceNo,
                                          @aaa_2("channel") String channel,
                                          @aaa_2("os") int os);

    //登录-QQ登录
    @aaaaa_2
    @aaaac_2("api/login/qqLogin")
    aaaaab_2<LoginEntity> loginQq(@aaa_2("qqOpenid") String qqOpenid,
                                             @aaa_2("deviceNo") String deviceNo,
                                             @aaa_2("channel") String channel,
                                             @aaa_2("os") int os);


    //激活
    @aaaaa_2
    @aaaac_2("api/ad/activation")
    aaaaab_2<ResultEntity> activateAd(@aaa_2("deviceNo") String deviceNo,
                                              @aaa_2("ip") String ip,
                                              @aaa_2("oaid") String oaid,
                                              @aaa_2("channel") String channel,
                                              @aaa_2("androidId") String androidId);


    //发送验证码
    @aaaaa_2
    @aaaac_2("api/login/sendMsg")
    aaaaab_2<ResultEntity> sendMsgCode(@aaa_2("mobile") String mobile,
                                               @aaa_2("type") int type);

    //发送验证码（JSON请求体）
    @aaaaba_2("Content-Type:application/json;charset=UTF-8")
    @aaaac_2("api/login/sendMsg")
    aaaaab_2<ResultEntity> sendMsgCodeJson(@a_2 RequestBody body);

    //发送验证码（v2）
    @aaaaa_2
    @aaaac_2("api/login/v2SendMsg")
    aaaaab_2<ResultEntity> sendMsgCodeV2(@aaa_2("mobile") String mobile,
                                                 @aaa_2("type") int type);


    //上传图片-登录
    @aaaac_2("api/login/upload")
    @aaaabb_2
    aaaaab_2<UpdataImgEntity> uploadImage(@aaaaa0_2("authToken") String authToken,
                                              @aaaacc_2 Map<String, Integer> params,
                                              @aaaacb_2 MultipartBody.Part file);


    //设置用户头像
    @aaaac_2("api/login/uploadHead")
    @aaaabb_2
    aaaaab_2<UpdataImgEntity> uploadHead(@aaaacb_2 MultipartBody.Part file);


    //应用更新
    @aaaaa_2
    @aaaac_2("api/version/updateV2")
    aaaaab_2<NewVersionEntity> checkVersionUpdate(@aaa_2("versionNo") String versionNo,
                                                          @aaa_2("type") int type,
                                                          @aaa_2("abiType") int abiType);

    //首次完善资料/完善用户资料
    @aaaaa_2
    @aaaac_2("api/user/firstUpdate")
    aaaaab_2<LoginEntity> updateFirstProfile(@aaa_2("avatarUrl") String avatarUrl,
                                                         @aaa_2("nickname") String nickname,
                                                         @aaa_2("gender") int gender,
                                                         @aaa_2("birth") String birth,
                                                         @aaa_2("typeIds") String typeIds,
                                                         @aaa_2("signature") String signature,
                                                         @aaa_2("qqOpenid") String qqOpenid,
                                                         @aaa_2("wxOpenid") String wxOpenid,
                                                         @aaa_2("mobile") String mobile,
                                                         @aaa_2("deviceNo") String deviceNo,
                                                         @aaa_2("channel") String channel,
                                                         @aaa_2("os") int os,
                                                         @aaa_2("ip") String ip,
                                                         @aaa_2("brand") String brand,
                                                         @aaa_2("osVersion") String osVersion,
                                                         @aaa_2("oaid") String oaid,
                                                         @aaa_2("invitationCode") String invitationCode,
                                                         @aaa_2("androidId") String androidId);


    //更新定位
    @aaaaa_2
    @aaaac_2("api/user/updatelbs")
    aaaaab_2<ResultEntity> updateLocation(@aaa_2("lon") String lon,
                                                  @aaa_2("lat") String lat,
                                                  @aaa_2("region") String region);


    //公告-分页查询官方公告
    @aaaaa_2
    @aaaac_2("api/notice/official")
    aaaaab_2<OfficialEntity> getOfficialNotices(@aaa_2("page") int page,
                                                        @aaa_2("pageSize") int pageSize);

    //公告-分页查询系统公告
    @aaaaa_2
    @aaaac_2("api/notice/system")
    aaaaab_2<SystemEntity> getSystemNotices(@aaa_2("page") int page,
                                                @aaa_2("pageSize") int pageSize);

    //公告-通知详情清空
    @aaaac_2("api/notice/clear")
    aaaaab_2<ResultEntity> clearNotices();


    //我-我邀请的人
    @aaaaa_2
    @aaaac_2("api/invitation/getUserInvitationInfo")
    aaaaab_2<PulilDetailEntity> getInvitationUserInfo(@aaa_2("page") int page,
                                                              @aaa_2("pageSize") int pageSize);

    //我-徒孙列表
    @aaaaa_2
    @aaaac_2("api/invitation/getTuSunUser")
    aaaaab_2<PulilDetailEntity> getTuSunUsers(@aaa_2("page") int page,
                                                      @aaa_2("pageSize") int pageSize,
                                                      @aaa_2("masterUserId") long masterUserId);


    //我-获取用户邀请码信息
    @aaaac_2("api/invitation/getUserInvitation")
    aaaaab_2<InvitationEntity> getUserInvitation();

    //邀请-转出
    @aaaaa_2
    @aaaac_2("api/invitation/transfer")
    aaaaab_2<ResultEntity> transferInvitation(@aaa_2("transfer") float transfer);


    //服务-获取会员套餐
    @aaaaa_2
    @aaaac_2("api/meal/get")
    aaaaab_2<VipMealEntity> getVipMeal(@aaa_2("type") String type);


    //服务-获取钻石充值列表
    @aaaaa_2
    @aaaac_2("api/recharge/get")
    aaaaab_2<DiamondsEntity> getRecharge(@aaa_2("type") String type);


    //服务-获取收信/发信价格
    @aaaac_2("api/msgPrice/get")
    aaaaab_2<FeeEntity> getMsgPrice();

    //设置收信/发信价格
    @aaaaa_2
    @aaaac_2("api/msgPrice/save")
    aaaaab_2<ResultEntity> saveMsgPrice(@aaa_2("type") int type,
                                                @aaa_2("priceConfigId") int priceConfigId);


    //服务-用户身份认证
    @aaaaa_2
    @aaaac_2("api/user/authentication")
    aaaaab_2<AuthEntity> authenticate(@aaa_2("realname") String realname,
                                              @aaa_2("identityCard") String identityCard);

    //服务-获取人脸认证
    @aaaaa_2
    @aaaac_2("api/user/getFaceId")
    aaaaab_2<FaceIdEntity> getFaceId(@aaa_2("realname") String realname,
                                             @aaa_2("identityCard") String identityCard,
                                             @aaa_2("licenseChannel") int licenseChannel);


    //服务-实名人脸认证对比接口
    @aaaaa_2
    @aaaac_2("api/user/getFaceIdToContrast")
    aaaaab_2<FaceIdEntity> getFaceIdForContrast(@aaa_2("licenseChannel") int license);


    //用户-获取用户认证信息
    @aaaac_2("api/user/getUserAuth")
    aaaaab_2<UserAuthEntity> getUserAuth();


    //服务-获取首充礼包
    @aaaaa_2
    @aaaac_2("api/recharge/getFirst")
    aaaaab_2<FirstEntity> getFirstRecharge(@aaa_2("type") int type);


    //服务-进行充值
    @aaaaa_2
    @aaaac_2("api/recharge/go")
    aaaaab_2<ResultEntity> goRecharge(@aaa_2("type") int type,
                                              @aaa_2("serType") int serType,
                                              @aaa_2("rechargeId") int rechargeId,
                                              @aaa_2("mealId") int mealId,
                                              @aaa_2("payChannel") int payChannel);


    //获取横幅列表
    @aaaaa_2
    @aaaac_2("api/noticeBanner/selectToApp")
    aaaaab_2<MyBannerListEntity> getBannersForApp(@aaa_2("type") int type);


    //消息-是否显示引导消息
    @aaaac_2("api/system/isGuideMsg")
    aaaaab_2<GuideMsgEntity> getGuideMsg();


    //关系-获取用户好友列表
    @aaaaa_2
    @aaaac_2("api/friend/get")
    aaaaab_2<FriendEntity> getFriends(@aaa_2("page") int page,
                                              @aaa_2("pageSize") int pageSize,
                                              @aaa_2("str") String str);

    //关系-密友列表
    @aaaaa_2
    @aaaac_2("api/userColseFriend/selectCloseFriend")
    aaaaab_2<CloseFriendListEntity> getCloseFriends(@aaa_2("page") int page,
                                                            @aaa_2("pageSize") int pageSize);

    //关系-获取用户关注我的人列表
    @aaaaa_2
    @aaaac_2("api/follow/followMe")
    aaaaab_2<FansEntity> getFollowers(@aaa_2("page") int page,
                                              @aaa_2("pageSize") int pageSize);

    //关系-我关注的人
    @aaaaa_2
    @aaaac_2("api/follow/myFollow")
    aaaaab_2<FansEntity> getMyFollows(@aaa_2("page") int page,
                                              @aaa_2("pageSize") int pageSize);

    //关系-关注/取消关注
    @aaaaa_2
    @aaaac_2("api/follow/operation")
    aaaaab_2<ResultEntity> followUser(@aaa_2("followUserId") String followUserId);

    //关系-访客列表
    @aaaaa_2
    @aaaac_2("api/visitor/selectUserVisitor")
    aaaaab_2<VisitorListEntity> getVisitors(@aaa_2("page") int page,
                                                    @aaa_2("pageSize") int pageSize);


    //消息-互动消息
    @aaaaa_2
    @aaaac_2("api/notice/interactionMsg")
    aaaaab_2<InteractMsgEntity> getInteractionMessages(@aaa_2("page") int page,
                                                               @aaa_2("pageSize") int pageSize);


    //关系-获取单个用户信息
    @aaaaa_2
    @aaaac_2("api/user/selectUserMessage")
    aaaaab_2<TargetMsgEntity> getTargetMessage(@aaa_2("toUserId") String toUserId);


    //关系-获取单个融云用户信息
    @aaaaa_2
    @aaaac_2("api/user/getRongUser")
    aaaaab_2<RongUserEntity> getRongUser(@aaa_2("id") String id);


    //关系-用户在线状态
    @aaaaa_2
    @aaaac_2("api/user/getUserOnline")
    aaaaab_2<OnlineListEntity> getOnlineUsers(@aaa_2("userIdstr") String userIdstr);


    //关系-解除好友
    @aaaaa_2
    @aaaac_2("api/friend/del")
    aaaaab_2<ResultEntity> deleteFriend(@aaa_2("friendUserId") String friendUserId);


    //关系-打招呼
    @aaaaa_2
    @aaaac_2("api/user/sayHello")
    aaaaab_2<ResultEntity> sayHello(@aaa_2("userIdstr") String userIdstr);


    //关系-点赞用户
    @aaaaa_2
    @aaaac_2("api/like/operation")
    aaaaab_2<ResultEntity> likeUser(@aaa_2("likeUserId") String likeUserId);

    //关系-推荐用户
    @aaaaa_2
    @aaaac_2("api/user/getRecommend")
    aaaaab_2<RecommendEntity> getRecommendUsers(@aaa_2("beginAge") String beginAge, @aaa_2("endAge") String endAge, @aaa_2("gender") String gender,
                                                        @aaa_2("lon") String lon, @aaa_2("lat") String lat, @aaa_2("page") int page, @aaa_2("pageSize") int pageSize);

    //附近的人
    @aaaaa_2
    @aaaac_2("api/user/getNearbyUser")
    aaaaab_2<NearbyEntity> getNearbyUsers(@aaa_2("beginAge") String beginAge, @aaa_2("endAge") String endAge, @aaa_2("gender") String gender,
                                                  @aaa_2("lon") String lon, @aaa_2("lat") String lat, @aaa_2("page") int page, @aaa_2("pageSize") int pageSize);

    //推荐视频
    @aaaaa_2
    @aaaac_2("api/user/getRecommendVideo")
    aaaaab_2<SlipeVideoEntity> getRecommendVideos(@aaa_2("userId") String userId);


    //猜你喜欢
    @aaaaa_2
    @aaaac_2("api/user/getYouLike")
    aaaaab_2<FriendEntity> getUsersWhoLikeYou(@aaa_2("pageSize") int pageSize);


    //消息-呼叫
    @aaaaa_2
    @aaaac_2("api/msg/call")
    aaaaab_2<ResultEntity> callUser(@aaa_2("type") int type,
                                            @aaa_2("callUserId") String callUserId,
                                            @aaa_2("answerUserId") String answerUserId);


    //喜欢我的用户列表
    @aaaaa_2
    @aaaac_2("api/user/getLikeMe")
    aaaaab_2<LikeMeEntity> getUsersLikingMe(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //打招呼用户列表
    @aaaac_2("api/user/getSayHelloUser")
    aaaaab_2<FateEntity> getSayHelloUsers();


    //获取亲密度
    @aaaaa_2
    @aaaac_2("api/guard/getIntimacy")
    aaaaab_2<IntimacyEntity> getIntimacy(@aaa_2("intimacyUserId") String intimacyUserId);


    //守护-保存守护
    @aaaaa_2
    @aaaac_2("api/guard/save")
    aaaaab_2<ResultEntity> saveGuard(@aaa_2("giftId") int giftId,
                                             @aaa_2("num") int num,
                                             @aaa_2("guardUserId") String guardUserId);


    //亲密关系-守护的人
    @aaaaa_2
    @aaaac_2("api/guard/getGuardUser")
    aaaaab_2<GuardEntity> getGuardUsers(@aaa_2("userId") String userId,
                                                @aaa_2("page") int page,
                                                @aaa_2("pageSize") int pageSize);

    //守护-守护我的人
    @aaaaa_2
    @aaaac_2("api/guard/getGuardMeUser")
    aaaaab_2<GuardEntity> getGuardMeUsers(@aaa_2("page") int page,
                                                  @aaa_2("pageSize") int pageSize);

    //守护-我守护的人
    @aaaaa_2
    @aaaac_2("api/guard/getMeGuard")
    aaaaab_2<GuardEntity> getMyGuards(@aaa_2("page") int page,
                                              @aaa_2("pageSize") int pageSize);


    //hoyyb-查询全部
    @aaaac_2("api/hoyyb/selectAll")
    aaaaab_2<LoveAllEntity> getAllLoves();


    //获取登录时的心动类型
    @aaaac_2("api/type/getTypeToLogin")
    aaaaab_2<HeartTypeEntity> getHeartTypes();


    //签到-获取签到信息
    @aaaac_2("signin/v2Get")
    aaaaab_2<SignV2GetEntity> getSignV2();


    //签到
    @aaaac_2("signin/v2Go")
    aaaaab_2<SignV2Entity> goSignV2();

    //下载文件
    @aaaa0c_2
    @aaaaaa_2
    aaaaab_2<ResponseBody> downloadFile(@aaaa00_2 String fileUrl);

    //按范围下载文件
    @aaaa0c_2
    @aaaaaa_2
    aaaaab_2<ResponseBody> downloadFileRange(@aaaaa0_2("RANGE") String range, @aaaa00_2 String fileUrl);


    //关系-首页动态列表
    @aaaaa_2
    @aaaac_2("api/status/newGet")
    aaaaab_2<CommunityAllEntity> getNewStatuses(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //动态-好友动态
    @aaaaa_2
    @aaaac_2("api/status/friendStatus")
    aaaaab_2<CommunityAllEntity> getFriendStatuses(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //关系-优质动态
    @aaaaa_2
    @aaaac_2("api/status/qualityStatus")
    aaaaab_2<CommunityAllEntity> getQualityStatuses(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //关系-获取用户动态
    @aaaaa_2
    @aaaac_2("api/status/getStatusByUserId")
    aaaaab_2<CommunityAllEntity> getStatusesByUser(@aaa_2("userId") String userId, @aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //新用户红包任务进度
    @aaaac_2("api/user/getNewUserRedBackage")
    aaaaab_2<TaskProgressEntity> getNewUserRedPacket();


    //edit-上传语音
    @aaaac_2("api/user/uploadVoice")
    @aaaabb_2
    aaaaab_2<UpdataVoiceEntity> uploadVoice(@aaaaa0_2("authToken") String authToken,
                                                @aaaacc_2 Map<String, Integer> params,
                                                @aaaacb_2 MultipartBody.Part file);

    //发布动态
    @aaaac_2("api/status/release")
    @aaaabb_2
    aaaaab_2<ResultEntity> releaseStatus(@aaaaa0_2("authToken") String authToken,
                                             @aaaaa0_2("timestamp") String timestamp,
                                             @aaaacc_2 Map<String, RequestBody> params,
                                             @aaaacc_2 Map<String, Object> map,
                                             @aaaacb_2 List<MultipartBody.Part> parts);

    //删除动态
    @aaaaa_2
    @aaaac_2("api/status/del")
    aaaaab_2<ResultEntity> deleteStatus(@aaa_2("userStatusId") String userStatusId);


    //上传相册
    @aaaac_2("api/user/uploadAlbum")
    @aaaabb_2
    aaaaab_2<AlbumEntity> uploadAlbum(@aaaaa0_2("authToken") String authToken,
                                          @aaaaa0_2("timestamp") String timestamp,
                                          @aaaacb_2 List<MultipartBody.Part> parts);


    //获取用户相册
    @aaaac_2("api/user/getAlbum")
    aaaaab_2<AlbumListEntity> getAlbum();

    //删除相册图片
    @aaaaa_2
    @aaaac_2("api/user/delAlbum")
    aaaaab_2<ResultEntity> deleteAlbumMedia(@aaa_2("mediaId") int mediaId);

    //获取动态详情
    @aaaaa_2
    @aaaac_2("api/status/getStatusById")
    aaaaab_2<CommunityDetailEntity> getStatusById(@aaa_2("userStatusId") String userStatusId);


    //动态点赞
    @aaaaa_2
    @aaaac_2("api/status/like")
    aaaaab_2<ResultEntity> likeStatus(@aaa_2("userStatusId") String userStatusId);


    //动态评论
    @aaaaa_2
    @aaaac_2("api/status/comment")
    aaaaab_2<CommunityDetailEntity> commentStatus(@aaa_2("userStatusId") String userStatusId, @aaa_2("content") String content);

    //评论点赞
    @aaaaa_2
    @aaaac_2("api/status/commentLike")
    aaaaab_2<ResultEntity> likeComment(@aaa_2("userStatusId") String userStatusId,
                                               @aaa_2("statusCommentId") String statusCommentId);

    //获取动态点赞列表
    @aaaaa_2
    @aaaac_2("api/status/getLike")
    aaaaab_2<CommentPraiseEntity> getStatusLikes(@aaa_2("userStatusId") String userStatusId,
                                                         @aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //获取动态评论列表
    @aaaaa_2
    @aaaac_2("api/status/getComment")
    aaaaab_2<CommentEntity> getStatusComments(@aaa_2("userStatusId") String userStatusId,
                                                      @aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //我的-获取我的钱包
    @aaaac_2("api/user/wallet")
    aaaaab_2<MyWalletEntity> getMyWallet();


    //我-获取金币详情
    @aaaaa_2
    @aaaac_2("api/coin/detail")
    aaaaab_2<CoinDetailsEntity> getCoinDetails(@aaa_2("page") int page,
                                                       @aaa_2("pageSize") int pageSize,
                                                       @aaa_2("selectDate") String selectDate);


    //我-获取师父金币详情
    @aaaaa_2
    @aaaac_2("api/invitation/getMasterCoinDetail")
    aaaaab_2<CoinDetailsEntity> getMasterCoinDetails(@aaa_2("userId") long userId,
                                                             @aaa_2("page") int page,
                                                             @aaa_2("pageSize") int pageSize,
                                                             @aaa_2("selectDate") String selectDate);

    //活动-首充
    @aaaac_2("api/activity/firstRecharge")
    aaaaab_2<FirstBloodEntity> getFirstRechargeActivity();


    //我-获取钻石详情
    @aaaaa_2
    @aaaac_2("api/diamonds/detail")
    aaaaab_2<DiamondsDetailsEntity> getDiamondsDetails(@aaa_2("page") int page,
                                                               @aaa_2("pageSize") int pageSize,
                                                               @aaa_2("selectDate") String selectDate);


    //用户-获取用户信息
    @aaaaa_2
    @aaaac_2("api/user/homepage")
    aaaaab_2<UserDetailEntity> getUserHomepage(@aaa_2("userId") String userId,
                                                       @aaa_2("lon") String lon,
                                                       @aaa_2("lat") String lat);


    //用户-获取我的信息
    @aaaac_2("api/user/main")
    aaaaab_2<MyMainEntity> getMyMain();

    //用户-获取等级
    @aaaac_2("api/user/level")
    aaaaab_2<LevelEntity> getLevel();

    //用户-搜索
    @aaaaa_2
    @aaaac_2("api/user/seach")
    aaaaab_2<SearchEntity> searchUsers(@aaa_2("where") String where);

    //用户-更新个人信息
    @aaaaa_2
    @aaaac_2("api/user/update")
    aaaaab_2<EditEntity> updateUserProfile(@aaa_2("avatarUrl") String avatarUrl,
                                                   @aaa_2("video") String video,
                                                   @aaa_2("labelIds") String labelIds,
                                                   @aaa_2("nickname") String nickname,
                                                   @aaa_2("signature") String signature,
                                                   @aaa_2("birth") String birth,
                                                   @aaa_2("region") String region,
                                                   @aaa_2("cover") String cover,
                                                   @aaa_2("typeIds") String typeIds,
                                                   @aaa_2("height") String height,
                                                   @aaa_2("weight") String weight,
                                                   @aaa_2("education") String education,
                                                   @aaa_2("emotion") String emotion,
                                                   @aaa_2("yearIncome") String yearIncome,
                                                   @aaa_2("occupation") String occupation,
                                                   @aaa_2("school") String school,
                                                   @aaa_2("hometown") String hometown,
                                                   @aaa_2("juzhu") String juzhu,
                                                   @aaa_2("house") String house,
                                                   @aaa_2("car") String car,
                                                   @aaa_2("exercise") String exercise,
                                                   @aaa_2("music") String music,
                                                   @aaa_2("food") String food,
                                                   @aaa_2("movie") String movie,
                                                   @aaa_2("bookCartoon") String bookCartoon,
                                                   @aaa_2("travel") String travel);

    //edit-更新基本资料
    @aaaaa_2
    @aaaac_2("api/user/update")
    aaaaab_2<EditEntity> updateUserBasicInfo(@aaa_2("nickname") String nickname,
                                                     @aaa_2("birth") String birth,
                                                     @aaa_2("signature") String signature,
                                                     @aaa_2("region") String region,
                                                     @aaa_2("height") String height,
                                                     @aaa_2("emotion") String emotion,
                                                     @aaa_2("education") String education,
                                                     @aaa_2("yearIncome") String yearIncome,
                                                     @aaa_2("occupation") String occupation);


    //用户-获取随机昵称
    @aaaaa_2
    @aaaac_2("api/user/randomNickname")
    aaaaab_2<RandomNameListEntity> getRandomNicknames(@aaa_2("gender") int gender);


    //用户-绑定微信
    @aaaaa_2
    @aaaac_2("api/user/bindWechat")
    aaaaab_2<ResultEntity> bindWechat(@aaa_2("wxOpenid") String wxOpenid);


    //用户-绑定QQ
    @aaaaa_2
    @aaaac_2("api/user/bindQQ")
    aaaaab_2<ResultEntity> bindQq(@aaa_2("qqOpenid") String qqOpenid);


    //用户-绑定手机号
    @aaaaa_2
    @aaaac_2("api/user/bindPhone")
    aaaaab_2<BindPhoneEntity> bindPhone(@aaa_2("mobile") String mobile,
                                                @aaa_2("yzmCode") String yzmCode);

    //用户-重置密码
    @aaaaa_2
    @aaaac_2("api/user/resetpwd")
    aaaaab_2<LoginEntity> resetPassword(@aaa_2("mobile") String mobile,
                                                @aaa_2("yzmCode") String yzmCode,
                                                @aaa_2("password") String password);

    //用户-修改密码
    @aaaaa_2
    @aaaac_2("api/user/updatepwd")
    aaaaab_2<LoginEntity> updatePassword(@aaa_2("mobile") String mobile,
                                                 @aaa_2("yzmCode") String yzmCode,
                                                 @aaa_2("password") String password);


    //用户-实名认证对比
    @aaaaa_2
    @aaaac_2("api/user/contrastCallback")
    aaaaab_2<ResultEntity> handleFaceContrastCallback(@aaa_2("isRealPeople") int isRealPeople);


    //用户-实名认证对比（v2）
    @aaaaa_2
    @aaaac_2("api/user/contrastCallbackvv2")
    aaaaab_2<AuthEntity> contrastCallbackV2(@aaa_2("isRealPeople") int isRealPeople,
                                                    @aaa_2("imageA") String imageA,
                                                    @aaa_2("realname") String realname,
                                                    @aaa_2("idNo") String idNo);

    //用户-实名认证
    @aaaaa_2
    @aaaac_2("api/user/realnameAuthCallbackvv4")
    aaaaab_2<AuthEntity> realnameAuthCallback(@aaa_2("isRealPeople") int isRealPeople,
                                                    @aaa_2("imageA") String imageA,
                                                    @aaa_2("realname") String realname,
                                                    @aaa_2("idNo") String idNo);


    //用户-活体人脸
    @aaaaa_2
    @aaaac_2("api/user/peopleRaCallbackvv4")
    aaaaab_2<RealPersonntity> peopleRaCallback(@aaa_2("isRealPeople") int isRealPeople,
                                                       @aaa_2("imageA") String imageA);


    //用户-检查验证码
    @aaaaa_2
    @aaaac_2("api/user/checkYzmCode")
    aaaaab_2<ResultEntity> checkVerificationCode(@aaa_2("yzmCode") String yzmCode);


    //用户-设置推送开关
    @aaaaa_2
    @aaaac_2("api/user/isOpen")
    aaaaab_2<ResultEntity> setPushOpen(@aaa_2("isPush") int isPush);

    //用户-设置语音开关
    @aaaaa_2
    @aaaac_2("api/user/isOpen")
    aaaaab_2<ResultEntity> setVoiceOpen(@aaa_2("isVoice") int isVoice);

    //用户-设置视频开关
    @aaaaa_2
    @aaaac_2("api/user/isOpen")
    aaaaab_2<ResultEntity> setVideoOpen(@aaa_2("isVideo") int isVideo);


    //用户-设置昵称颜色
    @aaaaa_2
    @aaaac_2("api/user/updateNicknameColor")
    aaaaab_2<ResultEntity> updateNicknameColor(@aaa_2("nicknameColor") int nicknameColor);


    //用户-solution
    @aaaaa_2
    @aaaac_2("api/user/solution")
    aaaaab_2<ResultEntity> submitSolution(@aaa_2("type") int type);


    //用户-查询用户背包
    @aaaac_2("api/user/package")
    aaaaab_2<MyBagEntity> getMyBag();


    //首页-获取配置
    @aaaac_2("api/home/config")
    aaaaab_2<HomeConfigEntity> getHomeConfig();


    //用户-停止匹配
    @aaaac_2("api/home/matchClose")
    aaaaab_2<ResultEntity> closeMatch();


    //用户-结束会话
    @aaaaa_2
    @aaaac_2("api/home/closeConversation")
    aaaaab_2<ResultEntity> closeConversation(@aaa_2("disReason") int disReason);


    //用户-开始匹配
    @aaaac_2("api/home/match")
    aaaaab_2<ResultEntity> startMatch();


    //获取今日播放视频
    @aaaac_2("api/home/getTodayPlayVideo")
    aaaaab_2<ResultEntity> getTodayPlayVideo();


    //功能-打开Vip-ios
    @aaaaa_2
    @aaaac_2("api/pay/openVipIos")
    aaaaab_2<ResultEntity> openVipIos(@aaa_2("receipt") String receipt);


    //获取偶遇列表
    @aaaac_2("api/encounter/get")
    aaaaab_2<EncounterEntity> getEncounters();


    //保存偶遇
    @aaaaa_2
    @aaaac_2("api/encounter/save")
    aaaaab_2<ResultEntity> saveEncounter(@aaa_2("encounterIds") String encounterIds,
                                                 @aaa_2("userId") String userId);


    //查询开关状态
    @aaaac_2("api/user/getIsOpen")
    aaaaab_2<QiubiteEntity> getOnlineStatus();

    //获取机器人推送视频
    @aaaac_2("api/robot/pushVideo")
    aaaaab_2<MnVideo1Entity> getPushVideo();


    //获取机器人推送视频配置
    @aaaac_2("api/robot/pushVideoConfig")
    aaaaab_2<MnVideo1Entity> getPushVideoConfig();

    //注销账号
    @aaaac_2("api/user/cancellation")
    aaaaab_2<ResultEntity> cancelAccount();


    //赞过我动态的列表
    @aaaaa_2
    @aaaac_2("api/status/getLikeMeStatus")
    aaaaab_2<CommentPraiseAllEntity> getLikeMeStatuses(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //广场-附近
    @aaaaa_2
    @aaaac_2("api/status/nearbyStatus")
    aaaaab_2<CommunityAllEntity> getNearbyStatuses(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize, @aaa_2("lon") String lon, @aaa_2("lat") String lat);


    //发送消息
    @aaaaa_2
    @aaaac_2("api/msg/send")
    aaaaab_2<ResultEntity> sendMsg(@aaa_2("intimacyUserId") String intimacyUserId, @aaa_2("type") int type);

    //获取消息价格（v2）
    @aaaac_2("api/msgPrice/v2get")
    aaaaab_2<FeeV2Entity> getMsgPriceV2();


    //服务-获取会员套餐（v2）
    @aaaaa_2
    @aaaac_2("api/meal/getV2")
    aaaaab_2<VipMealV2Entity> getVipMealV2(@aaa_2("type") String type);


    //服务-获取用户是否充值过
    @aaaac_2("api/recharge/getUserIsRecharge")
    aaaaab_2<NoRechargeGiveEntity> getRechargeStatus();


    //获取小黑屋列表
    @aaaaa_2
    @aaaac_2("api/black/getHouse")
    aaaaab_2<BlackHouseEntity> getBlackHouse(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //获取黑名单列表
    @aaaaa_2
    @aaaac_2("api/black/get")
    aaaaab_2<BlackListEntity> getBlackList(@aaa_2("page") int page, @aaa_2("pageSize") int pageSize);


    //从黑名单移除
    @aaaaa_2
    @aaaac_2("api/black/cancelBlack")
    aaaaab_2<BlackListEntity> cancelBlack(@aaa_2("blackUserId") int blackUserId);


    //加入黑名单
    @aaaaa_2
    @aaaac_2("api/black/save")
    aaaaab_2<ResultEntity> saveBlack(@aaa_2("blackUserId") String blackUserId);


    //获取可见区域
    @aaaac_2("api/user/selectUserLookRegion")
    aaaaab_2<RegionLookEntity> getLookRegion();

    //设置可见区域
    @aaaaa_2
    @aaaac_2("api/user/updateUserLookRegion")
    aaaaab_2<ResultEntity> updateLookRegion(@aaa_2("lookRegion") int lookRegion);


    //广场-交友用户
    @aaaaa_2
    @aaaac_2("api/user/getJiaoYouUser")
    aaaaab_2<MakeFriendEntity> getMakeFriendUsers(@aaa_2("beginAge") String beginAge,
                                                          @aaa_2("endAge") String endAge,
                                                          @aaa_2("gender") String gender,
                                                          @aaa_2("dis") String dis,
                                                          @aaa_2("page") int page,
                                                          @aaa_2("pageSize") int pageSize);


    //广场，拒绝
    @aaaaa_2
    @aaaac_2("api/like/caiDislike")
    aaaaab_2<ResultEntity> likeStatus_dislike(@aaa_2("likeUserId") String likeUserId);

    //广场，喜欢
    @aaaaa_2
    @aaaac_2("api/like/caiLike")
    aaaaab_2<ResultEntity> caiLikeUser(@aaa_2("likeUserId") String likeUserId);

    //广场-猜猜
    @aaaaa_2
    @aaaac_2("api/user/getCaiCai")
    aaaaab_2<CaiYouLikeEntity> getCaiYouLikeUsers(@aaa_2("lon") String lon, @aaa_2("lat") String lat);


    //举报
    @aaaac_2("api/report/save")
    @aaaabb_2
    aaaaab_2<ResultEntity> saveReport(@aaaaa0_2("authToken") String authToken,
                                          @aaaaa0_2("timestamp") String timestamp,
                                          @aaaacc_2 Map<String, RequestBody> filters,
                                          @aaaacc_2 Map<String, Object> texts,
                                          @aaaacb_2 List<MultipartBody.Part> parts);

    //意见反馈
    @aaaaa_2
    @aaaac_2("api/feedback/save")
    aaaaab_2<ResultEntity> submitFeedback(@aaa_2("content") String content);


    //获取财富/经验排行榜
    @aaaaa_2
    @aaaac_2("api/user/getWealthExperience")
    aaaaab_2<RankingListEntity> getWealthRanking(@aaa_2("type") int type, @aaa_2("typeWealth") int typeWealth);


    //礼物-获取礼物列表
    @aaaac_2("api/gift/get")
    aaaaab_2<GiveGetEntity> getGifts();

    //礼物-更多礼物
    @aaaaa_2
    @aaaac_2("api/gift/more")
    aaaaab_2<BagGiftsEntity> getMoreGifts(@aaa_2("userId") String userId,
                                                  @aaa_2("page") int page,
                                                  @aaa_2("pageSize") int pageSize);

    //礼物-最大礼物记录
    @aaaac_2("api/gift/maxGifRecord")
    aaaaab_2<TVbeanEntity> getMaxGiftRecord();

    //礼物-心动
    @aaaaa_2
    @aaaac_2("api/gift/beckoning")
    aaaaab_2<BeckOningEntity> sendBeckoning(@aaa_2("receivingUserId") String receivingUserId,
                                                    @aaa_2("userStatusId") String userStatusId);

    //礼物-赠送（giving）
    @aaaaa_2
    @aaaac_2("api/gift/giving")
    aaaaab_2<ResultEntity> givingGift(@aaa_2("giftId") int giftId,
                                              @aaa_2("num") int num,
                                              @aaa_2("receivingUserId") String receivingUserId,
                                              @aaa_2("userStatusId") String userStatusId);

    //礼物-赠送（give）
    @aaaaa_2
    @aaaac_2("api/gift/give")
    aaaaab_2<ResultEntity> giveGift(@aaa_2("giftId") int giftId,
                                            @aaa_2("num") int num,
                                            @aaa_2("receivingUserId") String receivingUserId,
                                            @aaa_2("userStatusId") String userStatusId);

    //礼物-发送
    @aaaaa_2
    @aaaac_2("api/gift/send")
    aaaaab_2<ResultEntity> sendGift(@aaa_2("giftId") int giftId,
                                            @aaa_2("num") int num,
                                            @aaa_2("targetUserId") String targetUserId,
                                            @aaa_2("userStatusId") String userStatusId);


    //通话记录
    @aaaaa_2
    @aaaac_2("api/userCallRecord/selectCoinUserCall")
    aaaaab_2<RecordListEntity> getCallRecords(@aaa_2("page") int page,
                                                      @aaa_2("pageSize") int pageSize);


    //获取是否显示活动
    @aaaac_2("api/timeActivity/showActivity")
    aaaaab_2<ShowActivityEntity> getShowActivity();


    //获取是否显示排行榜
    @aaaac_2("api/system/isShowRanking")
    aaaaab_2<ShowRankEntity> getShowRanking();
}
