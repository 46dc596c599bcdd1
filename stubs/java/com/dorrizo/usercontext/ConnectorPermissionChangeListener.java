// Stand-in for the proximity SDK's ConnectorPermissionChangeListener; written for this app's build
// and tests; not the vendor's code.
package com.dorrizo.usercontext;

public interface ConnectorPermissionChangeListener {

	/** Called with the new permission state whenever it changes. */
	void permissionChanged(Boolean enabled);
}
