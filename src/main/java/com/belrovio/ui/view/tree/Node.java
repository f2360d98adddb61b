/*
 * Holds one tree node: the id, parent id and label read from a data item, the item's index in the
 * source list, and the parent and child links that TreeListViewAdapter fills in.
 */
package com.belrovio.ui.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：id、父id、名称、在源数据列表中的位置与子节点
 */
public class Node {
    private final int id;
    private final int pId;
    private final String name;
    private final int position;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name, int position) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    /**
     * 对应数据在源列表中的下标
     */
    public int getPosition() {
        return position;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Package-private, so only code in this package, such as the adapter's refresh, can link
     * nodes.
     */
    void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * 层级，根节点为0
     */
    public int getLevel() {
        // Walks up the parent chain on every call, so a grandchild of a root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
