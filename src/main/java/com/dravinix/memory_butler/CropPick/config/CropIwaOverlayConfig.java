package com.dravinix.memory_butler.CropPick.config;

/**
 * The settings of the crop overlay that a shape is made with. No setting is read yet.
 */
public class CropIwaOverlayConfig {
}
