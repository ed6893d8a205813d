/*
 * Provides a compact points editor: a text field between a decrement button and an increment
 * button. The buttons are public so owners can attach their own handlers. The field only displays
 * text that owners set, and getInt reads it back.
 */
package org.cymeren.ubiquity.jfx.skills;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;

public class SkillField extends HBox {

    public Button dec;
    public Button inc;
    private TextField value;

    //-------------------------------------------------------------------
    public SkillField() {
        dec = new Button("<");
        inc = new Button(">");
        value = new TextField();

        value.setPrefColumnCount(1);

        getStyleClass().add("skill-field");
        getChildren().addAll(dec, value, inc);
    }

    //-------------------------------------------------------------------
    public SkillField(String text) {
        value = new TextField();
        // The field is sized to the initial text; for example, "12" gives two columns.
        value.setPrefColumnCount(text.length());
        value.setText(text);

        dec = new Button("<");
        inc = new Button(">");

        getChildren().addAll(dec, value, inc);
    }

    //-------------------------------------------------------------------
    public void setText(String text) {
        value.setText(text);
    }

    //-------------------------------------------------------------------
    public int getInt() {
        try {
            return Integer.parseInt(value.getText());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text such as "abc" reads as 0, and so does a number beyond int
            // range.
            return 0;
        }
    }

}
