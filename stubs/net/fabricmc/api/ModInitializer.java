// Stand-in for Fabric's main entrypoint interface.
package net.fabricmc.api;

public interface ModInitializer { void onInitialize(); }
