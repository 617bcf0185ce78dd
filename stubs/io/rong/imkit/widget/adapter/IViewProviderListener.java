// Stands in for the RongCloud IM kit (io.rong.imkit.widget.adapter): what a row provider may report to its list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
