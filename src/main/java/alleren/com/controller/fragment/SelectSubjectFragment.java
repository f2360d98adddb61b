/*
 * Lets the user choose an exam subject from a two-level tree. A spinner lists top-level nodes, and
 * the list below shows each child node as a row with a grid of its own children. SubjectPresenter
 * loads the subjects and returns them through refreshAdapter, which refills list and the spinner
 * adapter. Picking a spinner entry swaps its children into mList and stores the department code
 * and encrypted JSON. Tapping a grid cell stores the parent and sub subject, switches the LitePal
 * database, saves ids and name, and asks the presenter to download that subject's library.
 */
package alleren.com.controller.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.interfaces.OnClickBack;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.ui.view.TableBorderLayout;
import com.belrovio.ui.view.tree.Node;
import com.belrovio.util.DialogUtil;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import alleren.com.adapter.SimpleTreeAdapter;
import alleren.com.bean.ExamSubjectBean;
import alleren.com.presenter.SubjectPresenter;
import alleren.com.presenter.view.ISubjectView;
import alleren.modelquestion.R;

public class SelectSubjectFragment extends BaseFragment implements View.OnClickListener, ISubjectView {

    private ListView rightListView;
    private CustomProgress loadingDialog;
    private SubjectPresenter subjectPresenter;
    private Spinner spinner;

    /**
     * Holds every ExamSubjectBean. Node.getPosition() values are used as indexes into it, so it
     * must stay aligned with the tree nodes.
     */
    private List<ExamSubjectBean> list = new ArrayList<>();
    private SimpleTreeAdapter<ExamSubjectBean> subjectAdapter;
    private CommonAdapter<Node> treeAdapter;
    /**
     * The same list object backs treeAdapter, so clear, addAll and notify update the visible rows.
     */
    private List<Node> mList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_select_subject;
    }

    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#ffffff");
        subjectPresenter = new SubjectPresenter(this);
        loadingDialog = new CustomProgress(activity);
        rightListView = findView(R.id.rightListView);
        spinner = findView(R.id.spinner);
        spinner.setDropDownVerticalOffset(0);
        findView(R.id.back).setOnClickListener(this);
        ((TextView) findView(R.id.title)).setText(R.string.title_select_subject);

        TextView btnRight = findView(R.id.btn_right);
        btnRight.setText(getResources().getString(R.string.text_refresh_subject));
        btnRight.setOnClickListener(this);
        // The adapters are built before initSubjectView so that refreshAdapter always finds
        // subjectAdapter ready.
        initAdapter();
        subjectPresenter.initSubjectView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            activity.finish();
        } else if (id == R.id.btn_right) {
            // Blanks the stored "exam_subject_data" value, then runs the same load as lazyLoad.
            PreferenceUtil.putString("exam_subject_data", "");
            subjectPresenter.initSubjectView();
        }
    }

    protected void initAdapter() {
        subjectAdapter = new SimpleTreeAdapter<>(activity, list, 0);
        spinner.setAdapter(subjectAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the adapter's node list, not list. The bean is
                // found later through node.getPosition().
                Node node = subjectAdapter.mNodes.get(position);
                PreferenceUtil.putInt("departmentCode", node.getId());// 存储部门code码
                mList.clear();
                // The previous entry's children are replaced, not appended.
                mList.addAll(node.getChildren());
                treeAdapter.notifyDataSetChanged();
                // The chosen parent bean is stored as encrypted JSON under "department_subject".
                String jsonStr = JsonUtil.toJson(list.get(node.getPosition()));
                PreferenceUtil.putString("department_subject",
                        SafeUtil.encryptData(jsonStr));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        treeAdapter = new CommonAdapter<Node>(getActivity(), mList, R.layout.item_grid_subject) {
            @Override
            public void convert(ViewHolder holder, final Node node, int pos) {
                holder.setText(R.id.tv_title, node.getName());
                final TableBorderLayout tableBorderLayout = (TableBorderLayout) holder.getView(R.id.tabLayout);
                // Uses one column when a node has exactly one child, otherwise two. For example,
                // three children give a two-column grid.
                int colSize = node.getChildren().size() == 1 ? 1
                        : 2;
                // The row node's index into list is stored on the grid, and the cell's click
                // handler reads it back as the parent.
                tableBorderLayout.setTag(node.getPosition());
                tableBorderLayout.setAdapter(new CommonAdapter<Node>(getActivity(), node.getChildren(), R.layout.item_grid_node) {
                    @Override
                    public void convert(ViewHolder holder, final Node item, int pos) {
                        holder.setText(R.id.tvTitle, item.getName());
                        holder.getView(R.id.ll_node).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 取出选中的父科目
                                ExamSubjectBean parentSubject = list.get((int) tableBorderLayout.getTag());
                                // 取出选中的子科目
                                ExamSubjectBean subSubject = list.get(item.getPosition());
                                PreferenceUtil.putString("parent_subject", SafeUtil.encryptData(JsonUtil.toJson(parentSubject)));
                                PreferenceUtil.putString("sub_subject", SafeUtil.encryptData(JsonUtil.toJson(subSubject)));
                                // The active database is named from the subject id, so id 12 gives
                                // "12.db". The switch happens before the ids are stored and the
                                // library is downloaded.
                                LitePal.switchDatabase(item.getId() + ".db");
                                // subjectId, parentId and the name are saved so other screens can
                                // read the chosen subject.
                                PreferenceUtil.putInt("subjectId", item.getId());
                                PreferenceUtil.putInt("parentId", item.getpId());
                                PreferenceUtil.putString("subject_name_key", item.getName());
                                // 切换科目
                                subjectPresenter.downLibrary(activity, item.getId());
                            }
                        });
                    }
                }, colSize);

            }
        };

        // The grid rows read mList, which the spinner listener fills.
        rightListView.setAdapter(treeAdapter);
    }

    @Override
    public void showLoadingView() {
        loadingDialog.setCancelable(false);
        // Neither the back key nor a touch outside dismisses the dialog. Only closeLoadingView
        // does.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void closeLoadingView() {
        loadingDialog.dismiss();
    }

    @Override
    public void showDialogSure(String title, String content, String hint, boolean isShowCheck, OnClickBack onClickBack) {
        // Delegates to DialogUtil with this fragment's activity as the host.
        DialogUtil.getInstance().showDialogSure(activity, title, content, hint, isShowCheck, onClickBack);
    }

    @Override
    public void refreshAdapter(List<ExamSubjectBean> data) {
        // Closes the dialog first. list is then refilled in place, so node positions index the new
        // data and the spinner adapter gets the same list object.
        closeLoadingView();
        list.clear();
        list.addAll(data);
        subjectAdapter.refresh(list);
    }
}
