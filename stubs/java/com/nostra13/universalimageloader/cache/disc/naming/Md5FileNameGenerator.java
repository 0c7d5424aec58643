package com.nostra13.universalimageloader.cache.disc.naming;

/**
 * Stand-in for the image loader's disc cache naming; this stand-in keeps no disc cache.
 */
public class Md5FileNameGenerator {
}
