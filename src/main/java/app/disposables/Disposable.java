/*
 * Contract for releasing a resource and asking whether it is released.
 */
package app.disposables;

public interface Disposable {

    /** 释放资源 */
    void dispose();

    /** 是否已经释放 */
    boolean isDisposed();
}
