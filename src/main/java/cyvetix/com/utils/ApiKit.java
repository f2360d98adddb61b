/*
 * Holds the server endpoint URLs, plus two bottom-sheet dialogs that list consultant phone numbers
 * and dial the one tapped. Each URL method joins one of the root-path getters at the end of the
 * class with a fixed path, so callers go through getInstance() first. Both dialogs are static and
 * read the shared static lists phones and coursephones. Each takes a snapshot of its list, builds
 * an AnyLayer dialog around a RecyclerView, and on a tap hands the number to IntentUtil and
 * closes. An empty list, or a course list with no entry flagged "1", shows a toast instead of a
 * dialog.
 */
package cyvetix.com.utils;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.IntentUtil;
import com.belrovio.util.ToastUtil;
import com.yc.toollib.R;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.bean.ServicePhoneBean;
import cyvetix.com.newkzbd.bean.PhoneBean;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * Apart from the two static phone lists it keeps no state; every endpoint method is an instance
 * method, while the dialogs and the lists are static.
 */
public class ApiKit {

    /**
     * Private, so the only instance is the one created by ApiHolder.
     */
    private ApiKit() {
    }

    /**
     * The JVM initializes this nested class on its first access, so the instance is created lazily
     * on the first getInstance() call and only once.
     */
    private static class ApiHolder {
        private static final ApiKit commonTask = new ApiKit();
    }

    public static ApiKit getInstance() {
        return ApiHolder.commonTask;
    }

    /**
     * Shared, mutable source for PhoneDialog; each entry supplies getName() for the row label and
     * getPhone() for the number dialed. Nothing in this class adds to it; the dialog only reads
     * it.
     */
    public static List<ServicePhoneBean.DataDTO> phones = new ArrayList<>();

    /**
     * Shared source for CoursePhoneDialog; only entries whose getData1() is "1" are offered,
     * labelled with getKey() and dialing getValue().
     */
    public static List<PhoneBean.DataDTO> coursephones = new ArrayList<>();

    /**
     * 客服电话弹窗
     * @param activity
     */
    public static void PhoneDialog(Context activity) {
        // Working copy read by the adapter, so the rows are fixed when the dialog opens; later
        // additions to or removals from phones do not reach an open dialog, though the entry
        // objects themselves are shared.
        List<ServicePhoneBean.DataDTO> tmp = new ArrayList<>();
        // With no numbers a toast is shown and no dialog is built.
        if (phones.size() == 0) {
            ToastUtil.show("暂无咨询老师");
            return;
        }
        for (ServicePhoneBean.DataDTO dataDTO : phones) {
            tmp.add(dataDTO);
        }

        // Bottom-aligned dialog with the background dimmed by half; its content layout must
        // contain the RecyclerView looked up in bindData.
        AnyLayer
                .dialog(activity)
                .contentView(cyvetix.com.R.layout.dialog_phone_view)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)//对话框重力方向
                .contentAnimator(new Layer.AnimatorCreator() {
                    // Content slides up from the bottom edge on show and back down on dismiss,
                    // matching the bottom gravity.
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);//设置加载布局动画
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);//设置取消加载布局动画
                    }
                })
                .bindData(new Layer.DataBinder() {//绑定数据
                    // Called by the layer with its content in place, so views can be looked up and
                    // filled here.
                    @Override
                    public void bindData(Layer layer) {
                        // The list id is resolved through the R class imported from
                        // com.yc.toollib, while the layouts here use the app's own R; the cast
                        // assumes that id names a RecyclerView inside dialog_phone_view.
                        RecyclerView rc = (RecyclerView) layer.getView(R.id.listView);
                        rc.setLayoutManager(new LinearLayoutManager(activity));
                        // Anonymous adapter over tmp: one row per entry, in list order.
                        RecyclerView.Adapter<VH> adapter = new RecyclerView.Adapter<VH>() {
                            @Override
                            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                                // Inflated against parent with attachToRoot false, so the row
                                // takes its layout params from the RecyclerView but is attached by
                                // the RecyclerView itself.
                                VH vh = new VH(LayoutInflater.from(activity).inflate(cyvetix.com.R.layout.dialog_item, parent, false));
                                return vh;
                            }
                            @Override
                            public void onBindViewHolder(VH holder, int position) {
                                // The label view is looked up on every bind because VH caches
                                // nothing.
                                TextView textView = holder.itemView.findViewById(cyvetix.com.R.id.name);
                                textView.setText(tmp.get(position).getName());
                                // The click listener keeps this bind's position; tmp never changes
                                // after the adapter is set, so the index still names the same
                                // entry when tapped.
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dials the tapped entry's number through IntentUtil, then
                                        // dismisses the dialog so one tap leads to one call.
                                        IntentUtil.getInstance().CallPhone(activity, tmp.get(position).getPhone());
                                        layer.dismiss();
                                    }
                                });
                                // Returning true marks the long press as handled, so it neither
                                // dials nor passes on to other long-click handling.
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public int getItemCount() {
                                // Row count equals the snapshot size, which is at least one
                                // because the empty case returned earlier.
                                return tmp.size();
                            }
                        };
                        rc.setAdapter(adapter);
                    }
                })
                .show();
    }

    /**
     * 弹出课程客服
     */

    public static void CoursePhoneDialog(Context activity) {
        // Filtered copy of coursephones; unlike PhoneDialog, it keeps only flagged entries.
        List<PhoneBean.DataDTO> tmp = new ArrayList<>();
        // First of two empty checks: this one catches a list with no entries at all, the one below
        // a list where no entry is flagged.
        if (coursephones.size() == 0) {
            ToastUtil.show("暂无咨询老师");
            return;
        }
        for (PhoneBean.DataDTO dataDTO : coursephones) {
            // The constant-first equals treats a null getData1() as unflagged instead of throwing.
            // Example: entries whose data1 is "1", "0" and null yield a single row.
            if ("1".equals(dataDTO.getData1())) {
                tmp.add(dataDTO);
            }
        }
        // Reached when entries exist but none is flagged, for example all carry "0"; the user sees
        // the same toast as for an empty list.
        if (tmp.size() == 0) {
            ToastUtil.show("暂无咨询老师");
            return;
        }

        // Same dialog build as PhoneDialog; only the source list and the label and number getters
        // differ.
        AnyLayer
                .dialog(activity)
                .contentView(cyvetix.com.R.layout.dialog_phone_view)
                .backgroundDimAmount(0.5f)
                .gravity(Gravity.BOTTOM)//对话框重力方向
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);//设置加载布局动画
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);//设置取消加载布局动画
                    }
                })
                .bindData(new Layer.DataBinder() {//绑定数据
                    @Override
                    public void bindData(Layer layer) {
                        RecyclerView rc = (RecyclerView) layer.getView(R.id.listView);
                        rc.setLayoutManager(new LinearLayoutManager(activity));
                        RecyclerView.Adapter<VH> adapter = new RecyclerView.Adapter<VH>() {
                            @Override
                            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                                VH vh = new VH(LayoutInflater.from(activity).inflate(cyvetix.com.R.layout.dialog_item, parent, false));
                                return vh;
                            }
                            @Override
                            public void onBindViewHolder(VH holder, int position) {
                                TextView textView = holder.itemView.findViewById(cyvetix.com.R.id.name);
                                // The label comes from getKey(), and the number dialed on tap
                                // comes from getValue().
                                textView.setText(tmp.get(position).getKey());
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dials, then dismisses, as in PhoneDialog.
                                        IntentUtil.getInstance().CallPhone(activity, tmp.get(position).getValue());
                                        layer.dismiss();
                                    }
                                });
                                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public int getItemCount() {
                                // At least one, given the flagged-count check before the dialog is
                                // built.
                                return tmp.size();
                            }
                        };
                        rc.setAdapter(adapter);
                    }
                })
                .show();
    }

    /**
     * Bare holder with no cached views; both adapters find the name TextView again on each bind.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 执行doVideo方法接口
     */
    public String doVideo(){
        // Built on getWxPath(), like teacherApply and kzbdApply; each call concatenates a new
        // string with no query parameters.
        return getWxPath()+"/function/testDoVideo";
    }

    /**
     * 教师认证
     */
    public String teacherApply(){
        return getWxPath()+"/institution/apply/teacherNewForm";
    }

    public String kzbdApply(){
        // Same wx root as teacherApply, with a different apply path.
        return getWxPath()+"/institution/apply/applyKzbdApp";
    }

    /**
     * 文件上传
     */
    public String appUpload(){
        // The only endpoint built on getBasePath(); the others use either the wx root or
        // getNewBasePath().
        return getBasePath()+"/file/upload";
    }

    /**
     * 详情页
     */
    public String detailspage(){
        // From here on every endpoint shares getNewBasePath(), so changing that one getter moves
        // all of them together.
        return getNewBasePath()+"/details/detailsPage";
    }

    /**
     * 咨询
     */
    public String advisoryView(){
        return getNewBasePath()+"/details/advisoryView";
    }

    /**
     * 客服热线
     */
    public String supportHotLine(){
        return getNewBasePath()+"/details/customerServicePhone";
    }

    /**
     * 服务热线
     */
    public String hotLine(){
        // Sits under the same details prefix as customerServicePhone and areaPhones; only the last
        // segment differs.
        return getNewBasePath()+"/details/servicePhones";
    }

    /**
     * 地区热线
     */
    public String areaLine(){
        return getNewBasePath()+"/details/areaPhones";
    }

    /**
     * oaid分包渠道
     */
    public String channel(){
        // Used by ChannelDeviceUtil for its GET reports of device, channel and phone.
        return getNewBasePath()+"/channel/add";
    }

    /**
     * 评论回复
     */
    public String commentReply(){
        return getNewBasePath()+"/appComment/commentReply";
    }

    /**
     * 评论回复点赞
     */
    public String commentReplyLike(){
        // Shares the appComment prefix with commentReply and appCommentList.
        return getNewBasePath()+"/appComment/commentReplyLike";
    }

    /**
     * 最近考场
     */
    public String nearestExaminationRoom(){
        return getNewBasePath()+"/details/nearestExaminationRoom";
    }

    /**
     * 获取热门及精选课程
     */
    public String popularAndFeaturedCourses(){
        return getNewBasePath()+"/course/popularAndFeaturedCourses";
    }

    /**
     * 检测课程是否购买
     */
    public String checkCourseBuy(){
        return getNewBasePath()+"/ylCourse/checkCourseBuy";
    }

    /**
     * 检测练题是否购买
     */
    public String checkQuestionBuy(){
        // ylCourse sibling of checkCourseBuy, for question sets instead of courses.
        return getNewBasePath()+"/ylCourse/checkQuestionBuy";
    }

    /**
     * 提交课程评价
     */
    public String courseComment(){
        return getNewBasePath()+"/course/courseComment";
    }

    /**
     * 获取所有课程目录
     */
    public String courseChapters(){
        return getNewBasePath()+"/course/courseChapters";
    }

    /**
     * 获取首页信息
     */
    public String homePage(){
        return getNewBasePath()+"/course/homePage";
    }

    /**
     * 保存用户浏览记录
     */
    public String browsingRecords(){
        return getNewBasePath()+"/course/browsingRecords";
    }

    /**
     * 课程信息检索
     */
    public String courseSearch(){
        return getNewBasePath()+"/course/courseSearch";
    }

    /**
     * App申请类别名称获取接口
     */
    public String applySubjectByName(){
        return getNewBasePath()+"/apply/getApplySubjectByName";
    }

    /**
     * 推荐类别接口
     */
    public String recommendSubject(){
        return getNewBasePath()+"/apply/recommendSubject";
    }

    /**
     * 类别学科选择列表接口
     */
    public String subjectListByType(){
        // Method name and path differ: the server path ends in subjectList.
        return getNewBasePath()+"/apply/subjectList";
    }

    /**
     * 学科分类
     */
    public String subjectClassify(){
        return getNewBasePath()+"/apply/subjectClassify";
    }

    /**
     * 个人优惠码获取
     */
    public String personalDiscountCode(){
        return getNewBasePath()+"/discountCode/personalDiscountCode";
    }

    /**
     * 团队报名详情
     */
    public String teamAppDetails(){
        return getNewBasePath()+"/teamApp/teamAppDetails";
    }
    /**
     * 判断优惠码是否满足某些条件
     */
    public String isPromoCode(){
        return getNewBasePath()+"/discountCode/isPromoCode";
    }

    /**
     * 获取优惠
     */
    public String getDiscount(){
        return getNewBasePath()+"/apply/getDiscount";
    }
    /**
     * 获取详情
     */
    public String applySubjectById(){
        return getNewBasePath()+"/apply/getApplySubjectById";
    }

    /**
     * app评论信息
     */
    public String appCommentList(){
        return getNewBasePath()+"/appComment/appCommentList";
    }

    /**
     * 获取评论信息
     */
    public String commentDisplay(int type) {
        // Type 0 selects the general comment path, and any other value selects the question-card
        // path; for example 0 ends in /details/commentDisplay, while 1 or -1 end in
        // /details/questionCardComment.
        if (type == 0) {
            return getNewBasePath() + "/details/commentDisplay";
        }
        return getNewBasePath() + "/details/questionCardComment";
    }

    /**
     * 接口描述：团队报名类别选择接口
     */
    public String cityGetSubject(){
        return getNewBasePath()+"/teamApp/cityGetSubject";
    }


    /**
     * 获取可报考学科接口
     */
    public String getSubject(){
        // Shares the teamApp prefix with cityGetSubject, teamAppDetails, teamAmount and
        // applyTeamList.
        return getNewBasePath()+"/teamApp/getSubject";
    }

    /**
     * 优惠码使用
     */
    public String usePromoCode(){
        // Sits under the apply prefix, while isPromoCode sits under discountCode.
        return getNewBasePath()+"/apply/usePromoCode";
    }

    /**
     * 获取推送类型
     */
    public String getPushType(){
        return getNewBasePath()+"/apply/getPushType";
    }


    /**
     * 异常捕获
     */
    public String exceptionCatch(){
        return getNewBasePath()+"/details/exceptionCatch";
    }

    /**
     * 根据类型获取推送列表
     */
    public String getPushListByType(){
        return getNewBasePath()+"/apply/getPushListByType";
    }

    /**
     *设置消息已读
     */
    public String updateReadById(){
        return getNewBasePath()+"/apply/updateReadById";
    }

    /**
     *图片上传
     */
    public String uploadImage(){
        return getNewBasePath()+"/upload/uploadImage";
    }

    /**
     *获取类别
     */
    public String getClassType(){
        return getNewBasePath()+"/apply/getClassType";
    }

    /**
     *报名
     */
    public String addApply(){
        return getNewBasePath()+"/apply/addApply";
    }
    /**
     *订单重新支付
     */
    public String rePayInfo(){
        // aliPay prefix, shared with info() below.
        return getNewBasePath()+"/aliPay/rePayInfo";
    }
    /**
     *待付款
     */
    public String pendingPayment(){
        return getNewBasePath()+"/details/pendingPayment";
    }
    /**
     *订单详情
     */
    public String info(){
        return getNewBasePath()+"/aliPay/info";
    }
    /**
     *评价
     */
    public String evaluation(){
        return getNewBasePath()+"/details/evaluation";
    }
    /**
     *信息通知
     */
    public String messagDisplay(){
        return getNewBasePath()+"/details/messagDisplay";
    }/**
     *我的报名
     */
    public String myRegistration(){
        return getNewBasePath()+"/details/myRegistration";
    }/**
     *申请退款
     */
    public String applyRefundFlow(){
        return getNewBasePath()+"/apply/applyRefundFlow";
    }/**
     *取消订单
     */
    public String cancelOrder(){
        return getNewBasePath()+"/details/cancelOrder";
    }/**
     *点赞
     */
    public String like(){
        return getNewBasePath()+"/details/like";
    }/**
     *获取用户办卡录入信息状态
     */
    public String cardCheck(){
        // The wxApply segment sits under getNewBasePath(), not under getWxPath().
        return getNewBasePath()+"/wxApply/cardCheck";
    }/**
     *课程评价
     */
    public String courseEvaluation(){
        return getNewBasePath()+"/course/courseEvaluation";
    }/**
     *我的课程
     */
    public String myCourse(){
        return getNewBasePath()+"/course/myCourse";
    }

    /**
     *更新课程时间
     */
    public String updateCourseTime(){
        // Course progress updates go to the same course prefix as myCourse and getVideo.
        return getNewBasePath()+"/course/updateCourseTime";
    }

    /**
     *提交课程订单
     */
    public String submitCourseOrder(){
        return getNewBasePath()+"/course/submitCourseOrder";
    }

    /**
     *获取视频信息
     */
    public String getVideo(){
        return getNewBasePath()+"/course/getVideo";
    }

    /**
     *课程咨询电话
     */
    public String courseAdvisoryPhone(){
        return getNewBasePath()+"/course/courseAdvisoryPhone";
    }
    /**
     *团队金额
     */
    public String teamAmount(){
        return getNewBasePath()+"/teamApp/teamAmount";
    }

    /**
     *接口描述：获取我申请的团队信息
     */
    public String applyTeamList(){
        return getNewBasePath()+"/teamApp/applyTeamList";
    }
    /**
     *接口描述：在线教育详情
     */
    public String educationalDetails(){
        // Shares the eduction prefix with educationSignUp and educationSubmitOrders.
        return getNewBasePath()+"/eduction/educationalDetails";
    }
    /**
     *接口描述：在线教育报名
     */
    public String educationSignUp(){
        return getNewBasePath()+"/eduction/educationSignUp";
    }
    /**
     *在线教育提交订单
     */
    public String educationSubmitOrders(){
        return getNewBasePath()+"/eduction/educationSubmitOrders";
    }

    /**
     *接口描述：我的提现
     */
    public String myWithdraw(){
        // First of four promotionWithdrawal endpoints, all built on getNewBasePath().
        return getNewBasePath()+"/promotionWithdrawal/myWithdraw";
    }

    /**
     *接口描述：添加账户
     */
    public String addAccount(){
        return getNewBasePath()+"/promotionWithdrawal/addAccount";
    }

    /**
     *接口描述：推广提现
     */
    public String promoteWithdraw(){
        return getNewBasePath()+"/promotionWithdrawal/promoteWithdraw";
    }

    /**
     *接口描述：提现列表
     */
    public String withdrawalList(){
        // Last endpoint; the root getters that follow supply every prefix used above.
        return getNewBasePath()+"/promotionWithdrawal/withdrawalList";
    }

    /**
     * 接口根路径
     */
    public String getBasePath(){return "https://www.portal-host.example/mix";}
    /**
     * 视频根路径
     */
    public String getBaseVideo(){return "https://www.portal-host.example/images/video/";}
    /**
     * 新接口根路径
     */
    public String getNewBasePath(){return "https://www.exam-host.example/kzbd";}

    /**
     * 微信接口根路径
     */
    public String getWxPath(){return "https://www.portal-host.example/wx";}



}
