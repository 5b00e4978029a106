package ads;

/**
 * Holds a replaceable caller listener together with the placement id and slot index, for wrappers
 * that intercept SDK callbacks.
 */
public abstract class ListenerHolder<T> {
    public final String placementId;
    public final int slotIndex;
    public T listener;

    public ListenerHolder(String placementId, int slotIndex) {
        this.placementId = placementId;
        this.slotIndex = slotIndex;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }
}
