/*
 * Pairs an array of Host entries with one MyHost, and nests a holder that wraps an instance.
 */
package com.talvatro.domain.model.property.host.information;

public class HostInformation {
    public Host[] hosts;
    public MyHost myHost;

    public class HostInformationPropertyFieldHolder {
		public HostInformation hostInformation;
	}
}
