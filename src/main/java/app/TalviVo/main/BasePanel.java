package app.TalviVo.main;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dh.input.keymap.KeyMapper;

/**
 * A pad's panel: the elements it holds, drawn on every draw of the pad view and fed its touches.
 * Subclasses lay out their elements in setup, init or onInit (each calls the next; call super).
 */
public abstract class BasePanel {
        /** The Context given to setup. */
        public Context context;
        /** The key map of the screen holding the panel (null outside a CommonBaseActivity). */
        public KeyMapper keyMapper;
        /** The elements, in drawing and touch order. */
        public List controls = new ArrayList();
        /** Told when the panel is done (the keyboard's close key). */
        public DismissListener dismissListener;
        /** Receives ButtonEvents the panel produces outside handleTouch. */
        public MessageHandler listener;

        public void setup(Bundle config, Context context) {
                this.init(config, context);
        }

        public void init(Bundle config, Context context) {
                this.onInit(config, context);
        }

        public void onInit(Bundle config, Context context) {
                this.context = context;
                if (context instanceof CommonBaseActivity) {
                        this.keyMapper = ((CommonBaseActivity) context).getKeyMap();
                }
        }

        public void pause() {
        }

        public void resume() {
        }

        public void refresh() {
        }

        public final void release() {
                this.onRelease();
        }

        /** Frees what the panel holds; subclasses free their own and call super. */
        public void onRelease() {
                this.controls.clear();
        }

        public final void setListener(MessageHandler listener) {
                this.listener = listener;
        }

        public final void setCommandQueueHandler(MessageHandler listener) {
                this.listener = listener;
        }

        public final void setDismissListener(DismissListener listener) {
                this.dismissListener = listener;
        }

        public final void addControl(PanelItem item) {
                this.controls.add(item);
        }

        public final void addButton(ButtonControl button) {
                this.addControl(button);
        }

        public final void addItem(PanelItem item) {
                this.addControl(item);
        }

        public final void reset() {
                this.controls.clear();
        }

        /** Feeds the touch to every element and returns the ButtonEvents they produced, in order. */
        public LinkedList handleTouch(View view, MotionEvent event) {
                LinkedList events = new LinkedList();
                // A key's listener may rebuild the panel (layout switch), so walk a copy.
                Object[] items = this.controls.toArray();
                for (int i = 0; i < items.length; i++) {
                        ((PanelItem) items[i]).onTouchEvent(view, event, events);
                }
                return events;
        }

        /** Draws every element; called on every draw of the pad view. */
        public void onLayout(View view) {
                for (int i = 0; i < this.controls.size(); i++) {
                        ((PanelItem) this.controls.get(i)).draw(view);
                }
        }

        public final void attachView(View view) {
                this.onLayout(view);
        }
}
