// Stands in for com.easemob.EMEventListener (the EaseMob chat SDK, not served by any registry): a
// plain stand-in; hears chat events (the stand-in service has none to send).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
