/*
 * Builds a secureBy clause as the list ["secureBy", join].
 */
package com.talsatra.data.client;

final class SecureByImpl extends FilterImpl implements Query.SecureBy {

	SecureByImpl(final Query.Join join) {
		super(2);
		add("secureBy");
		add(join);
	}

}
