// Stand-in for TakePhoto's InvokeListener (com.jph.takephoto, served by no registry): asked before
// each call on the TakePhoto proxy; the call goes ahead unless the answer is WAIT.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
