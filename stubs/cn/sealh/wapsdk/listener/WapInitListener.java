// Stand-in for the listener of the sealh wap ad SDK, which no registry serves.
package cn.sealh.wapsdk.listener;

public interface WapInitListener {
    void onSuccess();

    void onError(String s);
}
