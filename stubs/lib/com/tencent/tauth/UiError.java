// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a sign-in error (the
// stand-in never reports one).
package com.tencent.tauth;

public class UiError {
}
