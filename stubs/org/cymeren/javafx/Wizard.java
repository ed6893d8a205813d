// Stand-in for the outside screen library org.cymeren.javafx: shows WizardPages one at a time with Back, Next, Finish and Cancel buttons.
package org.cymeren.javafx;

import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.apache.log4j.Logger;

/**
 * A wizard of pages shown one at a time. The first page is shown as soon as there is one. The
 * buttons follow the position in the page list and the current page's Next and Finish properties;
 * the actions (also callable directly) do nothing while their button is disabled.
 */
public class Wizard extends BorderPane implements ScreenManagerProvider {

	private final static Logger logger = Logger.getLogger("ubiquity.jfx");

	private ScreenManager manager;
	private ObservableList<WizardPage> pages;
	private WizardPage current;
	private Consumer<CloseType> onClose;

	private Button btnBack;
	private Button btnNext;
	private Button btnFinish;
	private Button btnCancel;
	private HBox buttonBar;

	private InvalidationListener pageStateListener;

	//-------------------------------------------------------------------
	public Wizard(ScreenManager manager) {
		this.manager = manager;
		this.pages   = FXCollections.observableArrayList();
		initComponents();
		initLayout();
		initInteractivity();
		updateButtons();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		btnBack   = new Button("Back");
		btnNext   = new Button("Next");
		btnFinish = new Button("Finish");
		btnCancel = new Button("Cancel");
		btnBack  .setId("back");
		btnNext  .setId("next");
		btnFinish.setId("finish");
		btnCancel.setId("cancel");

		buttonBar = new HBox(10);
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		getStyleClass().add("wizard");
		buttonBar.getStyleClass().add("wizard-buttons");
		buttonBar.setAlignment(Pos.CENTER_RIGHT);
		buttonBar.setStyle("-fx-padding: 0.5em;");
		buttonBar.getChildren().addAll(btnBack, btnNext, btnFinish, btnCancel);
		setBottom(buttonBar);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		btnBack  .setOnAction(event -> back());
		btnNext  .setOnAction(event -> next());
		btnFinish.setOnAction(event -> finish());
		btnCancel.setOnAction(event -> cancel());

		pageStateListener = observable -> updateButtons();
		pages.addListener( (ListChangeListener<WizardPage>) change -> pagesChanged());
	}

	//-------------------------------------------------------------------
	private void pagesChanged() {
		if (current==null || !pages.contains(current)) {
			showPage( pages.isEmpty() ? null : pages.get(0) );
		} else {
			// Being the first or last page may have changed
			updateButtons();
		}
	}

	//-------------------------------------------------------------------
	private void showPage(WizardPage page) {
		if (current!=null) {
			current.getNextButtonProperty().removeListener(pageStateListener);
			current.getFinishButtonProperty().removeListener(pageStateListener);
		}
		current = page;
		setCenter(page);
		if (page!=null) {
			page.getNextButtonProperty().addListener(pageStateListener);
			page.getFinishButtonProperty().addListener(pageStateListener);
		}
		updateButtons();
		if (page!=null) {
			logger.debug("show wizard page "+page.getTitle());
			page.pageVisited();
		}
	}

	//-------------------------------------------------------------------
	private boolean canGoBack() {
		return current!=null && pages.indexOf(current)>0;
	}

	//-------------------------------------------------------------------
	private boolean canGoNext() {
		return current!=null
				&& pages.indexOf(current)<pages.size()-1
				&& current.getNextButtonProperty().get();
	}

	//-------------------------------------------------------------------
	private boolean canFinish() {
		return current!=null && current.getFinishButtonProperty().get();
	}

	//-------------------------------------------------------------------
	private void updateButtons() {
		btnBack  .setDisable(!canGoBack());
		btnNext  .setDisable(!canGoNext());
		btnFinish.setDisable(!canFinish());
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ScreenManagerProvider#getScreenManager()
	 */
	@Override
	public ScreenManager getScreenManager() {
		return manager;
	}

	//-------------------------------------------------------------------
	public ObservableList<WizardPage> getPages() {
		return pages;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the page shown, or null if there are no pages
	 */
	public WizardPage getCurrentPage() {
		return current;
	}

	//-------------------------------------------------------------------
	/**
	 * @param onClose called with FINISH or CANCEL when the wizard is closed
	 */
	public void setOnClose(Consumer<CloseType> onClose) {
		this.onClose = onClose;
	}

	//-------------------------------------------------------------------
	/**
	 * Leaves the current page and shows the previous one.
	 */
	public void back() {
		if (!canGoBack())
			return;
		WizardPage leaving = current;
		leaving.pageLeft(CloseType.BACK);
		int index = pages.indexOf(leaving);
		if (index>0)
			showPage(pages.get(index-1));
	}

	//-------------------------------------------------------------------
	/**
	 * Leaves the current page and shows the next one.
	 */
	public void next() {
		if (!canGoNext())
			return;
		WizardPage leaving = current;
		leaving.pageLeft(CloseType.NEXT);
		int index = pages.indexOf(leaving);
		if (index>=0 && index<pages.size()-1)
			showPage(pages.get(index+1));
	}

	//-------------------------------------------------------------------
	/**
	 * Leaves the current page and closes the wizard with FINISH.
	 */
	public void finish() {
		if (!canFinish())
			return;
		current.pageLeft(CloseType.FINISH);
		fireClose(CloseType.FINISH);
	}

	//-------------------------------------------------------------------
	/**
	 * Leaves the current page and closes the wizard with CANCEL.
	 */
	public void cancel() {
		if (current!=null)
			current.pageLeft(CloseType.CANCEL);
		fireClose(CloseType.CANCEL);
	}

	//-------------------------------------------------------------------
	private void fireClose(CloseType type) {
		logger.debug("wizard closed with "+type);
		if (onClose!=null)
			onClose.accept(type);
	}

}
