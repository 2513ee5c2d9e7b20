/*
 * Stand-in for the outside spell checker script that pages with the WYSIWYG editor load; the
 * pages call none of it, so it is empty.
 */
