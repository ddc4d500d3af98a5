// Stand-in for the Bmob SDK's query callback (see cn.bmob.v3.Bmob); answers come on the main thread.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String detail);

    public void onFinish() {
    }
}
