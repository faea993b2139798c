/*
 * Holds no fields; APIManager pairs a fresh one with each list result.
 */
package com.britevik.common.model;

public class PageInfo {
}
