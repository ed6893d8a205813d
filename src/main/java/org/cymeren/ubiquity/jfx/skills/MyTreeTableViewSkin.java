/*
 * Provides a TreeTableView skin whose refresh forwards to the skinned tree table's refresh, which
 * rebuilds its visible cells, without printing any trace.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.skin.TreeTableViewSkin;

import javafx.scene.control.TreeTableView;

public class MyTreeTableViewSkin<S> extends TreeTableViewSkin<S> {

    //-------------------------------------------------------------------
    public MyTreeTableViewSkin(TreeTableView<S> view) {
        super(view);
    }

    //-------------------------------------------------------------------
    /** Make TreeTableView refresh its content */
    public void refresh() {
        getSkinnable().refresh();
    }

}
