// Stands in for the RongCloud IM kit (io.rong.imkit.widget.adapter): the row providers of a list.
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<T> {
    private final List<IViewProvider<T>> providers = new ArrayList<>();

    public synchronized void addProvider(IViewProvider<T> provider) {
        providers.add(provider);
    }

    /** Puts provider in the place of the registered provider of class oldClass (added when there is none). */
    public synchronized void replaceProvider(Class<?> oldClass, IViewProvider<T> provider) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).getClass() == oldClass) {
                providers.set(i, provider);
                return;
            }
        }
        providers.add(provider);
    }

    public synchronized List<IViewProvider<T>> getProviders() {
        return new ArrayList<>(providers);
    }

    /** Index of the provider for item: the first that takes it, else the first one. */
    public synchronized int getProviderIndex(T item) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(item)) return i;
        }
        return 0;
    }

    public synchronized IViewProvider<T> getProvider(int index) {
        return providers.get(index);
    }
}
