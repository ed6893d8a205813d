/*
 * Provides a TableView skin whose refresh forwards to the skinned table's refresh, so holders of
 * the skin can make the table rebuild its cells. Each call also prints a trace line to standard
 * output.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.skin.TableViewSkin;

import javafx.scene.control.TableView;

public class MyTableViewSkin<S> extends TableViewSkin<S> {

    //-------------------------------------------------------------------
    public MyTableViewSkin(TableView<S> view) {
        super(view);
    }

    //-------------------------------------------------------------------
    /** Make TableView refresh its content */
    public void refresh() {
        System.out.println("MyTableViewSkin.refresh");
        getSkinnable().refresh();
    }

}
