/*
 * Gives JavaFX UI tests a shared base: the toolkit is started once, and before each test the
 * generation event listeners are cleared and every window is hidden. The fx helpers run code on
 * the JavaFX thread and block the test thread until it finishes, turning any failure there into an
 * AssertionError. Reflection helpers read private fields and walk the scene graph, so tests reach
 * controls without extra accessors. fxAnswering answers a modal dialog from inside its nested
 * event loop, and drop fires a drag over and drop without a real mouse; helpers that touch live
 * nodes must themselves run inside fx.
 */
package org.cymeren.ubiquity.jfx;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;
import javafx.stage.Window;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.event.GenerationEventDispatcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs tests on the JavaFX thread of a headless toolkit, against the program as it starts.
 */
public abstract class FxTest {

	/**
	 * Set by startProgram to the stage the program runs in; subclasses may assign their own. It is
	 * not reset between tests; forgetListeners hides every window instead.
	 */
	protected Stage stage;

	//-------------------------------------------------------------------
	@BeforeAll
	static void startToolkit() {
		// Platform.startup may succeed only once per JVM, so a later test class finds the toolkit
		// running and the IllegalStateException is ignored.
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyRunning) {
		}
		// Without this the toolkit would exit when forgetListeners hides the last window, and
		// later runLater calls would never run, so fx would time out.
		Platform.setImplicitExit(false);
	}

	//-------------------------------------------------------------------
	/**
	 * Pages and panes of earlier tests stay registered; they must not see this test's events.
	 */
	@BeforeEach
	void forgetListeners() throws Exception {
		// The dispatcher's listener list is a private static field, reached by reflection;
		// field.get(null) works only because it is static.
		Field field = GenerationEventDispatcher.class.getDeclaredField("listeners");
		field.setAccessible(true);
		// Cleared on the JavaFX thread, the same thread that runs the UI code under test.
		fx(() -> ((List<?>)field.get(null)).clear());
		// Iterates a copy because hiding a window removes it from Window.getWindows(), which would
		// otherwise change during the loop.
		fx(() -> { for (Window win : new ArrayList<>(Window.getWindows())) win.hide(); });
	}

	//-------------------------------------------------------------------
	protected static <T> T fx(Callable<T> call) {
		// Carries the result, or the thrown exception, from the JavaFX thread back to the waiting
		// test thread.
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				// Throwable is caught, not just Exception, so assertion errors raised on the
				// JavaFX thread also reach the test.
				result.completeExceptionally(e);
			}
		});
		try {
			// Waits at most 30 seconds. Calling fx from the JavaFX thread itself would block until
			// this timeout, because the queued call cannot run while that thread waits.
			return result.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			// ExecutionException wraps the call's failure, so its cause is what gets reported; a
			// timeout or interrupt has no cause and is wrapped itself.
			throw new AssertionError(e.getCause()!=null ? e.getCause() : e);
		}
	}

	//-------------------------------------------------------------------
	protected interface FxAction {
		/**
		 * Unlike Runnable, this may throw checked exceptions, which fx reports as an
		 * AssertionError.
		 */
		void run() throws Exception;
	}

	//-------------------------------------------------------------------
	protected static void fx(FxAction action) {
		// Returning null turns the action into a Callable for the other overload.
		fx(() -> { action.run(); return null; });
	}

	//-------------------------------------------------------------------
	/**
	 * Runs an action that opens a modal dialog and presses the dialog's button with that id.
	 */
	protected static void fxAnswering(String buttonId, FxAction action) {
		// Both runnables are queued before either runs, so the button press always follows the
		// action in the JavaFX queue.
		CompletableFuture<Void> done = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				// If the action shows a dialog and waits for it, this call returns only after the
				// next queued runnable has pressed the dialog's button.
				action.run();
				done.complete(null);
			} catch (Throwable e) {
				done.completeExceptionally(e);
			}
		});
		// Runs inside the dialog's nested event loop
		Platform.runLater(() -> {
			// Copies the window list because pressing the button closes the dialog and removes its
			// window. The button is pressed in every showing window whose root has the alert style
			// class; if none is showing, nothing is pressed.
			for (Window win : new ArrayList<>(Window.getWindows())) {
				Parent root = win.getScene().getRoot();
				if (win.isShowing() && root.getStyleClass().contains("alert"))
					((Button)root.lookup("#"+buttonId)).fire();
			}
		});
		try {
			// Waits for the action rather than the press, so this returns only once the dialog has
			// closed and the action has finished.
			done.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e.getCause()!=null ? e.getCause() : e);
		}
	}

	//-------------------------------------------------------------------
	protected static MouseEvent click(int count) {
		// A synthesized primary-button click with no modifier keys at the node's origin; count is
		// the click count, so click(2) is a double click to handlers that check getClickCount().
		return new MouseEvent(MouseEvent.MOUSE_CLICKED, 0,0,0,0, MouseButton.PRIMARY, count, false,false,false,false, true,false,false, true,false,false, null);
	}

	//-------------------------------------------------------------------
	/**
	 * Starts the program in a new stage and returns its wizard.
	 */
	protected Wizard startProgram() {
		// The Stage is created on the JavaFX thread, where it must be built; the returned wizard
		// is the scene root that start installed.
		return fx(() -> {
			stage = new Stage();
			new UbiquityCharGenApp().start(stage);
			return (Wizard)stage.getScene().getRoot();
		});
	}

	//-------------------------------------------------------------------
	protected static CharacterGenerator generatorOf(Wizard wizard) {
		// Reads the private charGen field of the wizard's first page.
		return field(wizard.getPages().get(0), "charGen");
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object obj, String name) {
		// Walks from the runtime class up through its superclasses, so fields declared in a base
		// class are found; if a subclass and a base class both declare the name, the subclass's
		// field is used.
		for (Class<?> cls = obj.getClass(); cls!=null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				// The cast to T is unchecked here; a wrong type fails only where the caller
				// assigns the result.
				return (T)field.get(obj);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new AssertionError("No field "+name+" in "+obj.getClass());
	}

	//-------------------------------------------------------------------
	/**
	 * All nodes of the type below the root, the root included, in scene graph order.
	 */
	protected static <T> List<T> nodes(Node root, Class<T> type) {
		// Depth-first with each node before its children, so the first match of a type is the
		// outermost, earliest one in child order.
		List<T> ret = new ArrayList<>();
		if (type.isInstance(root))
			ret.add(type.cast(root));
		// Only nodes reachable through getChildrenUnmodifiable are visited, so cells that a
		// control's skin has not created yet are not found.
		if (root instanceof Parent) {
			for (Node child : ((Parent)root).getChildrenUnmodifiable())
				ret.addAll(nodes(child, type));
		}
		return ret;
	}

	//-------------------------------------------------------------------
	/**
	 * Drops a string on the target as a drag from the source would; call on the JavaFX thread.
	 */
	protected static void drop(Node target, Object source, String content) {
		// The dragged content, offered only as plain text.
		Map<DataFormat, Object> data = new HashMap<>();
		data.put(DataFormat.PLAIN_TEXT, content);
		// A dynamic proxy implements the toolkit clipboard behind the Dragboard. Only the three
		// content queries answer from the map; every other method returns null.
		TKClipboard peer = (TKClipboard)Proxy.newProxyInstance(FxTest.class.getClassLoader(), new Class<?>[]{TKClipboard.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getContent": return data.get(args[0]);
					case "hasContent": return data.containsKey(args[0]);
					case "getContentTypes": return data.keySet();
					default: return null;
					}
				});
		// DragboardHelper is internal JavaFX API; building the board on the proxy makes getString
		// and hasString answer from the map.
		Dragboard board = DragboardHelper.createDragboard(peer);
		// Lifts the restriction that would otherwise block reading the dragboard outside a real
		// drag gesture, so handlers can read the string.
		DragboardHelper.setDataAccessRestriction(board, false);
		// DRAG_OVER fires first so the target can accept a transfer mode, and DRAG_DROPPED then
		// delivers the data. The source is passed as gesture source, so handlers can tell where
		// the drag came from.
		for (javafx.event.EventType<DragEvent> type : List.of(DragEvent.DRAG_OVER, DragEvent.DRAG_DROPPED))
			javafx.event.Event.fireEvent(target, new DragEvent(type, board, 0, 0, 0, 0, TransferMode.MOVE, source, target, null));
	}

}
