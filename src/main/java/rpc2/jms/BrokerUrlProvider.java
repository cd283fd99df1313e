package rpc2.jms;

import javax.inject.Inject;

import core.CoreState;

public class BrokerUrlProvider implements UrlProvider {
	private CoreState core;

	@Inject
	public BrokerUrlProvider(CoreState core) {
		this.core = core;
	}

	@Override
	public String getBrokerUrl() {
		String result = core.getBrokerUrl();

		if (result == null || result.trim().equals("")) {
			result = String.format("tcp://127.0.0.1:%d", BrokerConstants.PORT);
		}

		return result;
	}

}
