/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.mirovel.forum.entity;

public class PosEntity {
}
