/*
 * Offers four training entries plus a back button. Three entries open fixed web pages through
 * IntentTask, each with a title and false, and the fourth starts an exam through ExamUtil. The
 * click handlers are attached in getData rather than initView, and setData does nothing.
 */
package cyvetix.com.newkzbd.activity

import android.os.Bundle
import com.belrovio.ui.activity.BaseActivity
import com.belrovio.util.SafeUtil
import cyvetix.com.R
import cyvetix.com.task.IntentTask
import cyvetix.com.utils.PreferenceUtil
import kotlinx.android.synthetic.main.activity_common.*
import alleren.com.util.ExamUtil

class CommonActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar(true)
        ImmersionBarHight(start)
        back.setOnClickListener { finish() }
    }

    override fun getData() {
        test_public_baoza.setOnClickListener {
            IntentTask.getInstance()
                .jumpUserWebActivity(activity, "http://www.training-videos.example/images/video/common-baoza.html", "创伤包扎", false)
        }
        test_public_chudian.setOnClickListener {
            // On each click, the stored userPhone and aes_user_id preferences are decrypted with
            // SafeUtil and passed to the exam along with the title and 10.
            ExamUtil.getInstance().jumpCommonExam(activity, "触电应急处理", 10, SafeUtil.decryptData(PreferenceUtil.getString("userPhone")), SafeUtil.decryptData(PreferenceUtil.getString("aes_user_id")))
        }
        test_public_fire.setOnClickListener {
            IntentTask.getInstance()
                .jumpUserWebActivity(activity, "http://www.training-videos.example/images/video/common-miehuoqi.html", "灭火器", false)
        }
        test_public_fusu.setOnClickListener {
            IntentTask.getInstance()
                .jumpUserWebActivity(activity, "http://www.training-videos.example/images/video/common-xinfeifusu.html", "心肺复苏", false)
        }
    }

    override fun setData() {}
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common
    }
}
