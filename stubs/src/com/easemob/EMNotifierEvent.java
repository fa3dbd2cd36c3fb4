// Stands in for com.easemob.EMNotifierEvent (the EaseMob chat SDK, not served by any registry): a
// plain stand-in; a chat event.
package com.easemob;

/**
 * This event is empty, while the SDK's event carries its type and data.
 */
public class EMNotifierEvent {
}
