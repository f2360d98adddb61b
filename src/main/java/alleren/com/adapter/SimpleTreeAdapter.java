/*
 * Renders every tree node as a checkable text row that shows the node's name. Rows are recycled: a
 * new row is inflated only when none is given, and its label is kept in the row's tag so later
 * binds skip findViewById.
 */
package alleren.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrovio.ui.view.CustomCheckedTextView;
import com.belrovio.ui.view.tree.Node;
import com.belrovio.ui.view.tree.TreeListViewAdapter;

import java.util.List;

import alleren.modelquestion.R;

/**
 * 适配器
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(Context context, List<T> datas, int layoutId)
            throws IllegalArgumentException {
        super(context, datas, layoutId);
    }

    private final class ViewHolder{
        CustomCheckedTextView label;
    }



    @Override public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent but attachToRoot false keeps the parent's layout params
        // without adding the row twice.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_list_checkedtextview, parent, false);
            holder=new ViewHolder();
            holder.label=convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        CustomCheckedTextView label1=holder.label;
        // Only the text is set here; the checked state is not touched in this method.
        label1.setText(node.getName());

        return convertView;
    }
}
