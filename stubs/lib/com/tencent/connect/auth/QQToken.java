// Stand-in for the QQ open SDK (com.tencent.connect.auth), which no registry serves: the signed-in
// user's open id.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
