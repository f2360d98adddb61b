/*
 * Turns a list of arbitrary data items into a tree and exposes its visible part as a flat list
 * adapter. refresh reads each item's id, parent id and label through annotated getters. It then
 * links each node to the first other node whose id equals its parent id, and walks depth-first
 * from each parentless node to rebuild mNodes. getView passes each visible node to the subclass's
 * getConvertView.
 */
package com.belrovio.ui.view.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形数据适配器：数据类用 @TreeNodeId、@TreeNodePid、@TreeNodeLabel 标出 id、父id 和名称的方法，
 * 按父id 连成树；mNodes 为层级不超过 defaultExpandLevel 的可见节点（0 时只有根节点）
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    public List<Node> mNodes = new ArrayList<>();
    private final int defaultExpandLevel;

    /**
     * Calls refresh at once, so a missing annotation or a failing getter throws
     * IllegalArgumentException from the constructor.
     */
    public TreeListViewAdapter(Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        refresh(datas);
    }

    public void refresh(List<T> datas) {
        List<Node> all = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T data = datas.get(i);
            // The id and pid getters must return int or Integer and the label getter a String; a
            // null id or pid fails on unboxing.
            all.add(new Node((Integer) read(data, TreeNodeId.class), (Integer) read(data, TreeNodePid.class),
                    (String) read(data, TreeNodeLabel.class), i));
        }
        // Compares every pair of nodes, so the cost grows with the square of the item count. With
        // duplicate ids, the first match in list order becomes the parent. A node whose pid
        // matches only its own id stays a root.
        for (Node node : all) {
            for (Node parent : all) {
                if (parent != node && parent.getId() == node.getpId()) {
                    node.setParent(parent);
                    parent.getChildren().add(node);
                    break;
                }
            }
        }
        mNodes = new ArrayList<>();
        for (Node node : all) {
            if (node.getParent() == null) {
                addVisible(node);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With defaultExpandLevel 1, a root (level 0) adds its children (level 1), but their own
     * children are skipped; children follow their parent in list order.
     */
    private void addVisible(Node node) {
        mNodes.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            for (Node child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    /**
     * Invokes, with no arguments, the first public method found (inherited ones included) that
     * carries the annotation; getMethods has no fixed order, so each role should be marked on one
     * method only.
     */
    private static Object read(Object data, Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Method method : data.getClass().getMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                try {
                    return method.invoke(data);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        throw new IllegalArgumentException(data.getClass().getName() + " has no @" + annotation.getSimpleName());
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
