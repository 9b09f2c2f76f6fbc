package com.telvorix.app.data;

/**
 * Marks a bean that can be shown in an ad gallery (Mall implements it). No caller reads it through
 * this type, so it declares no members.
 */
public interface AdgalleryInterface {
}
