/*
 * The app's server calls. Every call is a form POST under api/; a null field is left out.
 */
package com.torvetec.weishangpro.api;

import com.torvetec.weishangpro.entity.Abstatusentity;
import com.torvetec.weishangpro.entity.Alipayentity;
import com.torvetec.weishangpro.entity.Bannerentity;
import com.torvetec.weishangpro.entity.Codeentity;
import com.torvetec.weishangpro.entity.Iconentity;
import com.torvetec.weishangpro.entity.MemberEntity;
import com.torvetec.weishangpro.entity.UserInfoentity;
import com.torvetec.weishangpro.entity.Wxplyentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface ApiService {

    //手机号登录
    @FormUrlEncoded
    @POST("api/login")
    Observable<UserInfoentity> login(@Field("phone") String phone, @Field("joinType") String joinType);

    //绑定微信
    @FormUrlEncoded
    @POST("api/bindWechat")
    Observable<Codeentity> bindWechat(@Field("userid") String userid, @Field("code") String code);

    //点击统计
    @FormUrlEncoded
    @POST("api/clickLog")
    Observable<Codeentity> clickLog(@Field("userid") String userid, @Field("clickid") String clickid);

    //首页轮播图
    @FormUrlEncoded
    @POST("api/groupon")
    Observable<Bannerentity> groupon(@Field("joinType") String joinType);

    //活动图标
    @FormUrlEncoded
    @POST("api/getIcon")
    Observable<Iconentity> getIcon(@Field("userid") String userid, @Field("joinType") String joinType);

    //首页布局开关
    @FormUrlEncoded
    @POST("api/getAbstatus")
    Observable<Abstatusentity> getAbstatus(@Field("joinType") String joinType);

    //功能使用统计
    @FormUrlEncoded
    @POST("api/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userid") String userid, @Field("activity") String activity, @Field("button") String button, @Field("device") String device);

    //个人信息
    @FormUrlEncoded
    @POST("api/getUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userid") String userid, @Field("joinType") String joinType);

    //注销账号
    @FormUrlEncoded
    @POST("api/Cancellation")
    Observable<Codeentity> Cancellation(@Field("userid") String userid);

    //会员价格
    @FormUrlEncoded
    @POST("api/getMemberInfo")
    Observable<MemberEntity> getMemberInfo(@Field("joinType") String joinType, @Field("type") String type, @Field("userid") String userid);

    //支付宝下单
    @FormUrlEncoded
    @POST("api/alipay")
    Observable<Alipayentity> alipay(@Field("joinType") String joinType, @Field("userid") String userid, @Field("money") String money, @Field("vtype") String vtype);

    //微信支付下单
    @FormUrlEncoded
    @POST("api/addPreTradingRecord")
    Observable<Wxplyentity> addPreTradingRecord(@Field("joinType") String joinType, @Field("userid") String userid, @Field("totalFee") String totalFee, @Field("vtype") String vtype);
}
