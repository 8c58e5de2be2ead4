// Stand-in for Fabric Loader's ModContainer: the metadata read from a fabric.mod.json.
package net.fabricmc.loader.api;

public record ModContainer(Metadata getMetadata) {
    public record Metadata(String getId, String getName, Version getVersion) {}
    public record Version(String getFriendlyString) {}
}
