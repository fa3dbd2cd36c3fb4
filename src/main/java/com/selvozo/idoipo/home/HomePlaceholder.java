package com.selvozo.idoipo.home;

class HomePlaceholder {
}
