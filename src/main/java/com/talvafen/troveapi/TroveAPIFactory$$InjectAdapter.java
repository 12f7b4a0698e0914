package com.talvafen.troveapi;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.TroveUserState;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that resolves the {@link TroveUserState} and {@link EnvSettings}
 * dependencies of {@link TroveAPIFactory} so that Dagger can inject the
 * constructor's parameters.
 */
public final class TroveAPIFactory$$InjectAdapter extends Binding<TroveAPIFactory>
		implements Provider<TroveAPIFactory> {

	private Binding<TroveUserState> troveUserState;
	private Binding<EnvSettings> envSettings;

	/**
	 * The true flag registers TroveAPIFactory as a singleton binding.
	 */
	public TroveAPIFactory$$InjectAdapter() {

		// Provides 'com.talvafen.troveapi.TroveAPIFactory' with members key
		// 'members/com.talvafen.troveapi.TroveAPIFactory', as a singleton
		super("com.talvafen.troveapi.TroveAPIFactory",
				"members/com.talvafen.troveapi.TroveAPIFactory", true,
				TroveAPIFactory.class);
	}

	/**
	 * Binding keys must match the fully qualified type names, or Dagger cannot link them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {

		// Request a binding for each constructor dependency, by key
		troveUserState = (Binding<TroveUserState>) linker.requestBinding(
				"com.talvafen.trovedroid.TroveUserState", TroveAPIFactory.class,
				getClass().getClassLoader());
		envSettings = (Binding<EnvSettings>) linker.requestBinding(
				"com.talvafen.trovedroid.EnvSettings", TroveAPIFactory.class,
				getClass().getClassLoader());
	}

	/**
	 * Both dependencies are reported as get-bindings, so they are linked before get is called.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
								Set<Binding<?>> injectMembersBindings) {

		getBindings.add(troveUserState);
		getBindings.add(envSettings);
	}

	/**
	 * Return a new {@link TroveAPIFactory} built from the resolved dependencies.
	 */
	@Override
	public TroveAPIFactory get() {

		// Runs after attach; the fields are null before linking.
		TroveAPIFactory result = new TroveAPIFactory(
				troveUserState.get(), envSettings.get());
		return result;
	}
}
