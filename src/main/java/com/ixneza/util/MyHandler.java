/*
 * Mouse handler that tells a drag from a click: a press followed by a drag goes to the drag
 * callback, a click without a drag to the click callback.
 */
package com.ixneza.util;

import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class MyHandler implements EventHandler<MouseEvent> {

    private final Consumer<MouseEvent> dragCallback;
    private final Consumer<MouseEvent> clickCallback;
    private boolean dragging;

    public MyHandler(Consumer<MouseEvent> dragCallback, Consumer<MouseEvent> clickCallback) {
        this.dragCallback = dragCallback;
        this.clickCallback = clickCallback;
    }

    @Override
    public void handle(MouseEvent event) {
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            dragging = false;
        } else if (event.getEventType() == MouseEvent.DRAG_DETECTED) {
            dragging = true;
        } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            dragCallback.accept(event);
        } else if (event.getEventType() == MouseEvent.MOUSE_CLICKED && !dragging) {
            clickCallback.accept(event);
        }
    }
}
