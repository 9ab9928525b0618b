package observer;

import java.util.Observable;

/**
 * App-wide events (an ErrorEvent with code 500 asks the open screens to reload).
 */
public class DataNotifier extends Observable {
    /**
     * One shared instance, so every observer added to it hears every post.
     */
    private static final DataNotifier instance = new DataNotifier();

    public static DataNotifier getInstance() {
        return instance;
    }

    public void post(Object event) {
        // Observable notifies no one unless the state is marked changed first.
        setChanged();
        notifyObservers(event);
    }
}
