package com.ixtavik.boost.cleaner.gameboost.entity;

/**
 * The game boost screens list running apps with the same members as the memory boost.
 */
public class ProcessInfo extends com.ixtavik.boost.cleaner.clean.entity.ProcessInfo {
}
