package util;

/**
 * What an ErrorDialog or DialogBuilder reports: its action (the dialog and the view that carries
 * the action's tags) or its cancel.
 */
public interface ActionCallback {
    /**
     * Both parameters are Object, so the receiver casts them to what it expects.
     */
    void onAction(Object dialog, Object view);

    void onCancel();
}
