/*
 * Script functions that the internal pages call by name (included by the base page markup).
 */

/* Sets a cookie for the whole site, kept for a year. */
function setSiteCookie(name, value) {
	var expires = new Date();
	expires.setFullYear(expires.getFullYear() + 1);
	document.cookie = name + '=' + encodeURIComponent(value) + '; path=/; expires=' + expires.toUTCString();
}

/* Help button (InternalSystemPanel): opens the manual at the page's anchor; the path goes back to the server. */
function manualOpen(path) {
	window.open(path, 'manual');
	return path;
}

/* "Initialize window size" button (UserSettingContentPanel): stores the side menu width. */
function saveMenuWidthCookie(size) {
	setSiteCookie('V4INFO.MENUWIDTH', size);
	return size;
}

/* User settings OK button: stores the colour chosen in the settings dialog (cookie V4INFO.COLOR, read by the pages). */
function saveColorCookie() {
	var choices = document.getElementsByName('V4INFO.COLOR');
	for (var i = 0; i < choices.length; i++) {
		if (choices[i].checked) {
			setSiteCookie('V4INFO.COLOR', choices[i].value);
			return;
		}
	}
}

/* User settings dialog: marks the colour that the cookie V4INFO.COLOR holds now. */
function markColorChoice() {
	var m = document.cookie.match(/(?:^|;\s*)V4INFO\.COLOR=([^;]*)/);
	var current = m ? decodeURIComponent(m[1]).toUpperCase() : '';
	var choices = document.getElementsByName('V4INFO.COLOR');
	for (var i = 0; i < choices.length; i++) {
		choices[i].checked = (choices[i].value == current);
	}
}

/* Header check box of a check box column: checks the row check boxes of the table, or clears them when all are checked. */
function checkAll(tableKey) {
	var inputs = document.getElementsByTagName('input');
	var boxes = [];
	var allChecked = true;
	for (var i = 0; i < inputs.length; i++) {
		var e = inputs[i];
		var n = ':' + e.name;
		if (e.type == 'checkbox' && !e.disabled && n.indexOf(':' + tableKey + ':') >= 0
				&& n.lastIndexOf(':rowSelected') == n.length - ':rowSelected'.length) {
			boxes.push(e);
			allChecked = allChecked && e.checked;
		}
	}
	for (var j = 0; j < boxes.length; j++) {
		boxes[j].checked = !allChecked;
	}
}

/* Text areas with a maximum length: shows how many characters may still be entered. */
function showRestLength(labelId, value, maxLength) {
	var label = document.getElementById(labelId);
	if (label) {
		label.innerHTML = maxLength - value.length;
	}
}
