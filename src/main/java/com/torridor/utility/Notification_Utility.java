package com.torridor.utility;

/**
 * Placeholder so this branch compiles on its own; the full model comes from the infra branch.
 */
public class Notification_Utility {
}
