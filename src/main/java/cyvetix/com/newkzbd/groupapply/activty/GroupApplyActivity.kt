/*
 * Runs a three-step form inside one activity, with the step index held in navcount (0 to 2).
 * initView builds the three fragments and passes the intent extras to the first one, and getData
 * adds all three to flContent. The next and previous buttons change navcount, and iniNav then
 * updates the nav tabs, the visible fragment and the bottom buttons to match. Moving forward is
 * checked at two points: step 0 waits for uploadInfo to succeed, and step 1 needs checkState to
 * return true.
 */
package cyvetix.com.newkzbd.groupapply.activty

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.belrovio.ui.activity.BaseActivity

import cyvetix.com.R
import cyvetix.com.newkzbd.bean.DetailBean
import cyvetix.com.newkzbd.fragment.TwoApplyFragment
import cyvetix.com.newkzbd.groupapply.fragment.OneGroupApplyFragment
import cyvetix.com.newkzbd.groupapply.fragment.ThreeGroupApplyFragment
import com.belrovio.util.ToastUtil

class GroupApplyActivity: BaseActivity() {

   lateinit var detailBean: DetailBean
   // Renamed getter avoids clashing with Activity.getFragmentManager()
   @get:JvmName("getFragmentManager_2")
   var fragmentManager: FragmentManager? = null
   /**
    * Current step, used directly as an index into checkedTextViews, so each change is clamped to
    * 0..2.
    */
   var navcount:Int=0;
    var oneApplyFragment: OneGroupApplyFragment? = null
    var threeApplyFragment: ThreeGroupApplyFragment? = null
    var twoApplyFragment: TwoApplyFragment? = null
   var json: String="";
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.fragment_apply_main_new
    }
    val checkedTextViews: ArrayList<CheckedTextView> = ArrayList()
    override fun initView() {
        ImmersionBar(true, "#ffffff")
        oneApplyFragment = OneGroupApplyFragment()
        // The !! throws if the launching intent has no "data" extra.
        json = intent.getStringExtra("data")!!
        // Only the first fragment receives arguments: the raw json plus the subject and location
        // extras.
        val bundle = Bundle()
        bundle.putString("data",json);
        bundle.putString("SubjectId",intent.getStringExtra("SubjectId"));
        bundle.putString("mLCity",intent.getStringExtra("mLCity"));
        bundle.putString("mLProvince",intent.getStringExtra("mLProvince"));
        oneApplyFragment?.arguments=bundle
        twoApplyFragment=TwoApplyFragment();

        threeApplyFragment=ThreeGroupApplyFragment();

        // Insertion order must match the step order, because iniNav indexes this list by navcount.
        checkedTextViews.add(findViewById(R.id.nav01));
        checkedTextViews.add(findViewById(R.id.nav02));
        checkedTextViews.add(findViewById(R.id.nav03));
        rightButton().setVisibility(View.GONE);
        backClick().setOnClickListener {  finish()}
        setCenterTitle("信息填报");


    }



    override fun getData() {
        fragmentManager = supportFragmentManager
        // All three fragments are added once and later only shown or hidden, so each keeps its
        // state while the user switches between steps.
        fragmentManager?.beginTransaction()?.add(R.id.flContent, oneApplyFragment!!)
            ?.add(R.id.flContent, twoApplyFragment!!)
            ?.add(R.id.flContent, threeApplyFragment!!)

            ?.hide(twoApplyFragment!!)
            ?.hide(threeApplyFragment!!)
            ?.show(oneApplyFragment!!)
            ?.commit()

    }

    override fun setData() {


        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            when(navcount){
                0-> {
                    // Step 0 advances only when uploadInfo reports true, and the third fragment
                    // receives the first fragment's adapter list before becoming reachable.
                    oneApplyFragment?.uploadInfo { b ->
                        if (b) {
                           if (threeApplyFragment != null) {
                               threeApplyFragment!!.setData(oneApplyFragment!!.groupApplyAdapter?.mList!!);
                           }
                           navcount++
                            if (navcount > 2) navcount = 2;
                            iniNav();
                        }
                    }
                }
                else->{
                    // From step 1, reaching step 2 needs checkState to be true; otherwise navcount
                    // goes back to 1 and a toast is shown. For example, navcount 1 becomes 2, the
                    // check fails, and navcount is 1 again with no view change.
                    navcount++
                    if (navcount > 2) navcount = 2;
                    if(navcount==2){
                        val checkState: Boolean = twoApplyFragment?.checkState()!!;
                        if (checkState) {
                            iniNav();
                        } else {
                            navcount = 1;
                            ToastUtil.show("请勾选同意以上协议");
                        }
                    }else{
                        iniNav();
                    }
                }
            }

        }

        findViewById<TextView>(R.id.tv_previous).setOnClickListener {
            // Decrements with a floor of 0, then refreshes the view.
            navcount--
            if (navcount < 0) navcount = 0;
            iniNav();
        }
    }

    /**
     * Advances one step exactly like the next button, but skips both validations.
     */
    fun OneNext() {
        navcount++
        if (navcount > 2) navcount = 2;
        iniNav();
    }

    /**
     * Sets the title and the single visible fragment for the current step. A navcount outside 0..2
     * changes nothing.
     */
    fun iniFragment() {

       when(navcount){
           0->{
               setCenterTitle("信息填报");

               fragmentManager?.beginTransaction() ?.hide(twoApplyFragment!!)
               ?.hide(threeApplyFragment!!)
               ?.show(oneApplyFragment!!)
               ?.commit()
           }
           1->{
               setCenterTitle("健康以及学历承诺");
               fragmentManager?.beginTransaction() ?.hide(oneApplyFragment!!)
                           ?.hide(threeApplyFragment!!)
                           ?.show(twoApplyFragment!!)
                           ?.commit()
           }
           2 ->
           {
               setCenterTitle("确认交费");
               fragmentManager?.beginTransaction() ?.hide(oneApplyFragment!!)
                           ?.hide(twoApplyFragment!!)
                           ?.show(threeApplyFragment!!)
                           ?.commit()
           }
       }

    }
   /**
    * Checks only the current step's tab, hides the bottom bar on the last step, and shows the
    * previous button only on step 1.
    */
   fun iniNav(){
       checkedTextViews.forEach {
           if(it.isChecked){
               it.isChecked=false;
           }
       }
       checkedTextViews[navcount].isChecked =true;
       iniFragment();
       findViewById<LinearLayout>(R.id.bottom_tab).visibility=if(navcount==2) View.GONE else View.VISIBLE;
       findViewById<TextView>(R.id.tv_previous).visibility=if(navcount==1) View.VISIBLE else View.GONE;



   }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only while step 0 is current, so results arriving on later steps
        // never reach the first fragment.
        if (navcount == 0) {
            oneApplyFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Unlike activity results, permission results are forwarded to the first fragment whatever
        // the current step.
        oneApplyFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }









}
