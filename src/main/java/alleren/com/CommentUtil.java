/*
 * Sends three kinds of form POST requests (post a comment, post a reply, fetch the comment list)
 * to fixed endpoints and hands each result to a CommonBack. Each public method builds a parameter
 * map and passes it, with the target URL, to postRequest. postRequest runs the request
 * asynchronously and calls fail with the exception message or success with the raw response
 * string. The posting methods reject an empty appId or userId before any request is made. One
 * field per request is sent through SafeUtil.rsaEncrypt with argument 2; the others go as given.
 */
package alleren.com;

import android.text.TextUtils;

import com.belrovio.interfaces.CommonBack;
import com.belrovio.util.SafeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CommentUtil {
    private CommentUtil() {
    }

    /**
     * Holder idiom: the single instance is created when CommentHolder is first loaded, on the
     * first getInstance call, and JVM class initialisation keeps it to one instance across
     * threads.
     */
    public static CommentUtil getInstance() {
        return CommentHolder.COMMENT_UTIL;
    }

    /**
     * A null or empty appId or userId throws RuntimeException synchronously; commentContent and
     * productId are not checked.
     */
    public void releaseComment(String appId, String userId, String commentContent, String productId, final CommonBack commonBack) {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appId is not null");
        }
        if (TextUtils.isEmpty(userId)) {
            throw new RuntimeException("userId is not null");
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userComment.appId", appId);
        paramsMap.put("userComment.userId", userId);
        paramsMap.put("userComment.content", commentContent);
        // productId is the only field of this request sent through rsaEncrypt.
        paramsMap.put("userComment.productId", SafeUtil.rsaEncrypt(productId, 2));
        postRequest(commentUrl(), paramsMap, commonBack);
    }

    /**
     * Uses the same checks as releaseComment with keys prefixed "userReply."; replyUserId is the
     * only field sent through rsaEncrypt.
     */
    public void releaseReply(String appId, String userId, String replyUserId, String replyContent, String commentId, final CommonBack commonBack) {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appId is not null");
        }
        if (TextUtils.isEmpty(userId)) {
            throw new RuntimeException("userId is not null");
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userReply.appId", appId);
        paramsMap.put("userReply.userId", userId);
        paramsMap.put("userReply.commentId", commentId);
        paramsMap.put("userReply.content", replyContent);
        paramsMap.put("userReply.replyUserId", SafeUtil.rsaEncrypt(replyUserId, 2));
        postRequest(replyUrl(), paramsMap, commonBack);
    }

    /**
     * Unlike the two posting methods, this does no validation, and its keys carry no prefix.
     */
    public void commentList(String appId, String productId, final CommonBack commonBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("productId", SafeUtil.rsaEncrypt(productId, 2));
        postRequest(commentListUrl(), paramsMap, commonBack);
    }

    /**
     * Returns at once; exactly one of commonBack.fail or commonBack.success runs later, so
     * commonBack must not be null.
     */
    private void postRequest(String url, Map<String, String> params, final CommonBack commonBack) {
        ((PostFormBuilder)OkHttpUtils.post().url(url)).
                params(params).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the message is passed on, and Exception.getMessage can be null.
                        commonBack.fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        commonBack.success(response);
                    }
                });
    }

    //评论列表信息
    private String commentListUrl() {
        return "https://www.api-host.example/wx/comment/list";
    }

    //发表评论接口
    private String commentUrl() {
        return "https://www.api-host.example/wx/comment/release";
    }

    //发表回复接口
    private String replyUrl() {
        return "https://www.api-host.example/wx/reply/release";
    }

    private static class CommentHolder {
        private static final CommentUtil COMMENT_UTIL = new CommentUtil();
    }
}
