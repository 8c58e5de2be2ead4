/*
 * Declares one int accessor, vitalOpacity, for implementing types.
 */
package dev.ralvifen.spvitalview.client;

public interface IconOpacityAccess {
	int vitalOpacity();
}
